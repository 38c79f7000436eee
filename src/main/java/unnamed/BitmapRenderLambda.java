/*
 * Creates an ARGB_8888 bitmap of the stored width and height and draws the render target's
 * snapshot over its full bounds with the target's frames. The drawn bitmap is returned each time
 * invoke is called.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public final class BitmapRenderLambda extends LambdaBase implements Supplier {
    public final int width;
    public final int height;
    public final RenderTarget drawSpec;

    public BitmapRenderLambda(int width, int height, RenderTarget drawSpec) {
        super(0);
        this.width = width;
        this.height = height;
        this.drawSpec = drawSpec;
    }

    @Override
    public final Object invoke() {
        RenderTarget spec = this.drawSpec;
        Bitmap bmp = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Preconditions.checkNotNullExpressionValue(bmp, "createBitmap(...)");
        try {
            Canvas canvas = new Canvas(bmp);
            RectF bounds = new RectF(0.0f, 0.0f, this.width, this.height);
            spec.snapshot.draw(canvas, bounds, spec.frames);
            return bmp;
        } catch (Throwable throwable) {
            // If drawing throws, the bitmap's pixel memory is released before the same throwable
            // is rethrown, so a caller never gets a half-drawn bitmap.
            bmp.recycle();
            throw throwable;
        }
    }
}
