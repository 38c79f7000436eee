/*
 * Single-use handle on a shared RecyclableHolder. Closing it decrements the holder's reference
 * count once, and the holder's bitmap is recycled when that count reaches zero.
 */
package unnamed;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CloseableReference implements Closeable {
    public final RecyclableHolder pool;
    public final AtomicBoolean closed;

    public CloseableReference(RecyclableHolder pool) {
        this.pool = pool;
        this.closed = new AtomicBoolean(false);
    }

    @Override
    public final void close() {
        // compareAndSet lets only the first close call, even among concurrent ones, release a
        // reference; later calls do nothing.
        if (closed.compareAndSet(false, true)) {
            RecyclableHolder pool = this.pool;
            int newCount = pool.refCount.decrementAndGet();
            
            if (newCount == 0) {
                pool.bitmap.recycle();
            }
        }
    }
}
