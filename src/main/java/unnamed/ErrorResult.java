package unnamed;

import android.graphics.Bitmap;

/**
 * A capture result waiting to be handed to its callback once: the bitmap (null when none was
 * made), the text that goes with it, and the callback that takes the bitmap back to its pool.
 */
public final class ErrorResult {
    public final Bitmap bitmap;
    public final String metadata;
    public final Callback2 callback;

    public ErrorResult(Bitmap bitmap, String metadata, Callback2 callback) {
        this.bitmap = bitmap;
        this.metadata = metadata;
        this.callback = callback;
    }
}
