package unnamed;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cache of rendered DOM snapshots, shared by every SuppressedViewDrawer. Entries are kept in
 * least-recently-used order and the cache holds one reference on each bitmap. All fields are
 * guarded by mutex; generation changes whenever the cache is cleared.
 */
public final class DrawLock {
    /** Bytes the cached bitmaps may take together: two full passes of DomSizeLimiter's budget. */
    public static final long MAX_BYTES = 2L * 4194304L * 4L;

    public final Object mutex = new Object();
    public int generation;
    public final LinkedHashMap<RenderRequest, RecyclableHolder> entries = new LinkedHashMap<>(16, 0.75f, true);
    public long size;

    /**
     * Returns a handle on the bitmap for request, drawn by draw when it is not cached yet. The
     * drawing runs outside the lock. A bitmap drawn while the cache was cleared is handed out
     * uncached. The caller closes the handle.
     */
    public final CloseableReference render(RenderRequest request, BitmapRenderLambda draw) {
        int startGeneration;
        synchronized (this.mutex) {
            RecyclableHolder cached = this.entries.get(request);
            if (cached != null) {
                cached.refCount.incrementAndGet();
                return new CloseableReference(cached);
            }
            startGeneration = this.generation;
        }
        Bitmap bitmap = (Bitmap) draw.invoke();
        synchronized (this.mutex) {
            if (startGeneration != this.generation) {
                return new CloseableReference(new RecyclableHolder(bitmap, 1));
            }
            RecyclableHolder raced = this.entries.get(request);
            if (raced != null) {
                // Another thread cached the same request meanwhile; its bitmap is used.
                bitmap.recycle();
                raced.refCount.incrementAndGet();
                return new CloseableReference(raced);
            }
            RecyclableHolder holder = new RecyclableHolder(bitmap, 2);
            this.entries.put(request, holder);
            this.size += bitmap.getAllocationByteCount();
            // The oldest entries are dropped until the rest fit; the new one always stays.
            Iterator<Map.Entry<RenderRequest, RecyclableHolder>> it = this.entries.entrySet().iterator();
            while (this.size > MAX_BYTES && it.hasNext()) {
                RecyclableHolder oldest = it.next().getValue();
                if (oldest == holder) {
                    break;
                }
                it.remove();
                this.size -= oldest.bitmap.getAllocationByteCount();
                if (oldest.refCount.decrementAndGet() == 0) {
                    oldest.bitmap.recycle();
                }
            }
            return new CloseableReference(holder);
        }
    }
}
