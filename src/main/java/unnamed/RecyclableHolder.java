package unnamed;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A bitmap shared by reference count: the render cache holds one reference and each
 * CloseableReference handed out holds one. The last release recycles the bitmap.
 */
public final class RecyclableHolder {
    public final Bitmap bitmap;
    public final AtomicInteger refCount;

    public RecyclableHolder(Bitmap bitmap, int references) {
        this.bitmap = bitmap;
        this.refCount = new AtomicInteger(references);
    }
}
