package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Destination bitmaps for pixel copies: those lent out (inUse, with their byte sizes) and those given back for reuse
 * (pooled, oldest first), with the bytes each side holds. Lending is done by the copier under lock; the pool keeps the
 * two sides within MAX_BYTES.
 */
public final class BitmapPool {
    /** 48 MiB across lent and pooled bitmaps. */
    public static final long MAX_BYTES = 48L * 1024 * 1024;

    public final ReentrantLock lock = new ReentrantLock();
    public final List<Bitmap> pooled = new ArrayList<>();
    public final Map<Bitmap, Long> inUse = new IdentityHashMap<>();
    public long pooledBytes;
    public long inUseBytes;

    // Drops pooled bitmaps, oldest first, until requiredBytes more would fit, or none are left. Caller holds lock.
    public void evictToFit(long requiredBytes) {
        while (!pooled.isEmpty() && inUseBytes + pooledBytes + requiredBytes > MAX_BYTES) {
            Bitmap oldest = pooled.remove(0);
            pooledBytes -= oldest.getAllocationByteCount();
            oldest.recycle();
        }
    }

    // Takes a lent bitmap back. A recycled bitmap, or one the pool never lent, is not kept.
    public void release(Bitmap bitmap) {
        lock.lock();
        try {
            Long bytes = inUse.remove(bitmap);
            if (bytes == null) {
                return;
            }
            inUseBytes -= bytes;
            if (bitmap.isRecycled()) {
                return;
            }
            long size = bitmap.getAllocationByteCount();
            evictToFit(size);
            if (inUseBytes + pooledBytes + size > MAX_BYTES) {
                bitmap.recycle();
                return;
            }
            pooled.add(bitmap);
            pooledBytes += size;
        } finally {
            lock.unlock();
        }
    }
}
