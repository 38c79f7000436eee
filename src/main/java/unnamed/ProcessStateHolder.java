/*
 * Holds process startup timing state. A lazily set static INSTANCE is paired with INSTANCE_LOCK,
 * and a per-instance lock guards the snapshot. getSnapshot builds a new StartupTimes from the
 * current snapshot's four fields under that lock, so callers can read the result without holding
 * the lock.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class ProcessStateHolder {
    public static final ReentrantLock INSTANCE_LOCK = new ReentrantLock();
    public static volatile ProcessStateHolder INSTANCE;
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * The initial snapshot has zero times, so a read before any update returns zeros.
     */
    public StartupTimes snapshot = new StartupTimes(0L, 0L, 0L, "");
    public boolean enabled = true;
    public long startedAt;
    public boolean initialized;
    /** Set by the launch probe when the process start was recorded. */
    public boolean active;
    /** True until the first launch has been measured. */
    public boolean launchPending;

    public final StartupTimes getSnapshot() {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            StartupTimes snapshot = this.snapshot;
            long startTime = snapshot.startTime;
            long endTime = snapshot.endTime;
            long capturedTime = snapshot.capturedTime;
            String startType = snapshot.startType;
            NullChecks.checkNotNullParam(startType, "startType");
            return new StartupTimes(startTime, endTime, capturedTime, startType);
        } finally {
            lock.unlock();
        }
    }
}
