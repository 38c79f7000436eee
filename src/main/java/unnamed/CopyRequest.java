package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * One PixelCopy request: what to copy from, the part of it (null: all of it), and the bitmap that
 * receives the pixels.
 */
public final class CopyRequest {
    public final CopySource source;
    public final Rect sourceRect;
    public final Bitmap destination;

    public CopyRequest(CopySource source, Rect sourceRect, Bitmap destination) {
        this.source = source;
        this.sourceRect = sourceRect;
        this.destination = destination;
    }
}
