package unnamed;

import android.view.PixelCopy;

/**
 * Hands the result code of a PixelCopy request on to the callback. The kind tells which
 * request form made it: 0 surface with rect, 1 window, 2 window with rect, 3 surface.
 */
public final class CopyFinishedListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final CopyResultCallback callback;
    public final int kind;

    public CopyFinishedListener(CopyResultCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        callback.invoke(copyResult);
    }
}
