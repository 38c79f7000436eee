package unnamed;

import android.graphics.Bitmap;
import android.view.TextureView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The copy of a TextureView's pixels (BackgroundTaskCoroutine kind 6), run on the main thread:
 * null when the view is not shown, has no size or has no surface yet; else its bitmap with the
 * view's screen position and size.
 */
public final class TextureCaptureTask extends SuspendLambda implements Function2 {
    public final OverlayCapturer capturer;
    public final TextureView view;
    public int label;

    public TextureCaptureTask(OverlayCapturer capturer, TextureView view, Continuation4 completion) {
        super(2, completion);
        this.capturer = capturer;
        this.view = view;
    }

    @Override
    public Continuation4 create(Object value, Continuation4 completion) {
        return new TextureCaptureTask(this.capturer, this.view, completion);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((TextureCaptureTask) create(p1, (Continuation4) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        if (this.label != 0) {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        SdkHelpers.throwIfFailure(result);
        TextureView textureView = this.view;
        int width = textureView.getWidth();
        int height = textureView.getHeight();
        if (!textureView.isShown() || !textureView.isAttachedToWindow() || width <= 0 || height <= 0
                || !textureView.isAvailable()) {
            return null;
        }
        Bitmap bitmap = textureView.getBitmap();
        if (bitmap == null) {
            return null;
        }
        int[] location = new int[2];
        textureView.getLocationOnScreen(location);
        return new ViewSnapshotHolder(bitmap, location[0], location[1], width, height);
    }
}
