package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * The redaction producer of a capture, built lazily from the controller's strategy factory.
 */
public final class LazyStrategyProducer implements CaptureStrategyHolder {
    public final CaptureStrategyFactory factory;

    public LazyStrategyProducer(CaptureStrategyFactory factory) {
        this.factory = factory;
    }

    /**
     * Masks the sensitive text fields of group (password, card and one-time-code fields) in
     * bitmap, a copy of group's window: each shown field's rect, scaled from the group's size to
     * the bitmap's, is filled black.
     */
    public void draw(ViewGroup group, Bitmap bitmap) {
        if (group.getWidth() <= 0 || group.getHeight() <= 0) {
            return;
        }
        float scaleX = bitmap.getWidth() / (float) group.getWidth();
        float scaleY = bitmap.getHeight() / (float) group.getHeight();
        int[] origin = new int[2];
        group.getLocationOnScreen(origin);
        int[] location = new int[2];
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        for (Object item : CompatHelper.findSensitiveFields(group, false)) {
            View field = (View) item;
            if (!field.isShown()) {
                continue;
            }
            field.getLocationOnScreen(location);
            float left = (location[0] - origin[0]) * scaleX;
            float top = (location[1] - origin[1]) * scaleY;
            canvas.drawRect(left, top, left + field.getWidth() * scaleX, top + field.getHeight() * scaleY, paint);
        }
    }
}
