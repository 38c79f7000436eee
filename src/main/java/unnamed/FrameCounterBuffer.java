package unnamed;

import android.os.SystemClock;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The frame ids of the occlusion markers, shared by the overlay drawer and the frame lock: a
 * counter cycling 1..255, whether the last id was forced, the uptimes (ms) at which the last 255
 * ids were issued, and one slot per id for the snapshot taken with it. Guarded by lock.
 */
public final class FrameCounterBuffer {
    public final ReentrantLock lock = new ReentrantLock();
    public int counter;
    public boolean forced;
    public final TimestampDeque timestamps = new TimestampDeque();
    public final Object[] slots = new Object[255];

    /** Starts the ids over: counter 0, nothing forced, no timestamps and empty slots. */
    public void reset() {
        lock.lock();
        try {
            counter = 0;
            forced = false;
            while (!timestamps.isEmpty()) {
                timestamps.removeFirst();
            }
            java.util.Arrays.fill(slots, null);
        } finally {
            lock.unlock();
        }
    }

    /** The clock the timestamps are taken with (uptime, ms). */
    public long currentTimeMs() {
        return SystemClock.uptimeMillis();
    }
}
