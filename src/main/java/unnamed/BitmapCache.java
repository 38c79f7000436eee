/*
 * Holds bitmaps keyed by string in an access-ordered map and frees them in response to Android
 * memory callbacks and size changes. onLowMemory and onTrimMemory take the lock, then either evict
 * everything or trim down to the most recently used bitmap, depending on the level, and record
 * whether memory is low. Eviction recycles each bitmap that is not yet recycled. Trimming and
 * resizing subtract each recycled bitmap's allocation size from currentSizeBytes, while a full
 * eviction resets it to zero. resize recycles bitmaps whose dimensions no longer match, once the
 * requested size changes by at least 10 percent.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class BitmapCache implements ComponentCallbacks2 {
    /**
     * onLowMemory and the harsher trim levels set this flag; the moderate running level and any
     * unlisted trim level clear it.
     */
    public boolean isLowMemory;
    /**
     * Running byte total for cached bitmaps, which each eviction path lowers as it recycles.
     */
    public long currentSizeBytes;
    public final long maxSizeBytes;
    public final CaptureHelper memoryMonitor;
    public final ReentrantLock lock;
    public final LinkedHashMap<String, Bitmap> bitmaps;
    /**
     * Width and height from the last resize pass that went through; later requests are measured
     * against it.
     */
    public ObjectPair lastSize;

    public BitmapCache(
            long maxSizeBytes,
            CaptureHelper memoryMonitor
    ) {
        this.maxSizeBytes = maxSizeBytes;
        this.memoryMonitor = memoryMonitor;
        this.lock = new ReentrantLock();
        // accessOrder=true makes iteration order = least-recently-used -> most-recently-used.
        this.bitmaps = new LinkedHashMap<>(0, 0.75f, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Preconditions.checkNotNullParameter(newConfig, "newConfig");
    }

    @Override
    public void onLowMemory() {
        this.lock.lock();
        try {
            this.isLowMemory = true;
            // getClass() throws NullPointerException if memoryMonitor is null, before any bitmap
            // is evicted.
            memoryMonitor.getClass();
            evictAll();
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        this.lock.lock();
        try {
            switch (level) {
                // Moderate pressure while running keeps only the most recently used bitmap and
                // does not count as low memory.
                case TRIM_MEMORY_RUNNING_MODERATE:
                    trimToOne();
                    this.isLowMemory = false;
                    break;

                case TRIM_MEMORY_RUNNING_LOW:
                case TRIM_MEMORY_RUNNING_CRITICAL:
                    trimToOne();
                    this.isLowMemory = true;
                    break;

                case TRIM_MEMORY_UI_HIDDEN:
                case TRIM_MEMORY_BACKGROUND:
                case TRIM_MEMORY_MODERATE:
                case TRIM_MEMORY_COMPLETE:
                    evictAll();
                    this.isLowMemory = true;
                    break;

                // Any level not listed only clears the flag and evicts nothing.
                default:
                    this.isLowMemory = false;
                    break;
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Does not take the lock itself; the memory callbacks call it while holding the lock.
     */
    public void evictAll() {
        for (final Bitmap bitmap : this.bitmaps.values()) {
            if (!bitmap.isRecycled()) bitmap.recycle();
        }
        this.bitmaps.clear();
        this.currentSizeBytes = 0;
    }

    /**
     * Removes size/2 entries, rounded down, from the front of the list sorted by
     * EntryComparator(0). For example, 5 bitmaps lose 2, and a single bitmap loses none. Bytes are
     * subtracted only for bitmaps that were not already recycled.
     */
    public void evictHalf() {
        final List<Map.Entry<String, Bitmap>> entries = CollectionUtils.sortedWith(this.bitmaps.entrySet(), new EntryComparator(0));

        for (Map.Entry<String, Bitmap> entry : (List<Map.Entry<String, Bitmap>>) CollectionUtils.take(this.bitmaps.size() / 2, entries)) {
            this.bitmaps.remove(entry.getKey());
            if (!entry.getValue().isRecycled()) {
                this.currentSizeBytes -= entry.getValue().getAllocationByteCount();
                entry.getValue().recycle();
            }
        }
    }

    public void trimToOne() {
        // Access order puts the least recently used entry first, so repeatedly removing the head
        // leaves just the most recently used bitmap.
        while (this.bitmaps.size() > 1 && !this.bitmaps.isEmpty()) {
            final Map.Entry<String, Bitmap> oldestEntry = (Map.Entry<String, Bitmap>) CollectionUtils.first(this.bitmaps.entrySet());
            final Bitmap removed = this.bitmaps.remove(oldestEntry.getKey());
            if (removed != null && !removed.isRecycled()) {
                this.currentSizeBytes -= removed.getAllocationByteCount();
                removed.recycle();
            }
        }
    }

    public void resize(int width, int height) {
        if (this.lastSize != null) {
            final int lastWidth = ((Number) this.lastSize.first).intValue();
            final int lastHeight = ((Number) this.lastSize.second).intValue();
            // Relative change against the last accepted size: 1000 to 1050 gives 0.05, which is
            // below 0.1, so nothing happens; 1000 to 1100 gives exactly 0.1 and proceeds. A
            // previous dimension of 0 yields infinity or NaN, and neither is below 0.1.
            final float widthDelta = Math.abs(width - lastWidth) / (float) lastWidth;
            final float heightDelta = Math.abs(height - lastHeight) / (float) lastHeight;
            if (widthDelta < 0.1f && heightDelta < 0.1f) return;
        }

        // The size is stored only when the check passes, so drift is measured from the last
        // accepted size, not from the last request.
        this.lastSize = new ObjectPair(width, height);
        final Iterator<Bitmap> iterator = this.bitmaps.values().iterator();
        while (iterator.hasNext()) {
            final Bitmap bitmap = iterator.next();
            // Skipping bitmaps that are already recycled keeps their bytes from being subtracted
            // twice.
            if (bitmap.isRecycled()) {
                continue;
            }
            if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                this.currentSizeBytes -= bitmap.getAllocationByteCount();
                bitmap.recycle();
            }
        }

        // Entries are removed in a second pass, using EntryPredicate, rather than through the
        // iterator above.
        this.bitmaps.entrySet().removeIf(new EntryPredicate());
    }
}
