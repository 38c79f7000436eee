package unnamed;

import android.graphics.Bitmap;

/** A window capture that filled its bitmap. */
public final class CaptureSuccess {
    public final Bitmap bitmap;

    public CaptureSuccess(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
