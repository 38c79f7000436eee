package unnamed;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The clock of the running session: the session time is the realtime (ms) since startTime minus
 * the time spent paused (totalPaused, plus the pause open since pausedAt, if any).
 */
public final class SessionTimer {
    public volatile boolean running;
    /** elapsedRealtime (ms) at which the session started. */
    public long startTime;
    public long endTime;
    public long activeDuration;
    /** elapsedRealtime (ms) at which the open pause began; 0 or less when none is open. */
    public long pausedAt;
    public long totalPaused;
    /** elapsedRealtime (ms) of the last snapshot taken, Long.MIN_VALUE when none. */
    public final AtomicLong lastSnapshotTime = new AtomicLong(Long.MIN_VALUE);

    /**
     * Session time (ms) at the given elapsedRealtimeNanos reading.
     */
    public long computeElapsed(long elapsedRealtimeNanos) {
        return sessionTimeAt(elapsedRealtimeNanos / 1_000_000L);
    }

    /** Session time (ms) now. */
    public long elapsedMs() {
        return sessionTimeAt(SystemClock.elapsedRealtime());
    }

    /** Session time now, in microseconds. */
    public long now() {
        return elapsedMs() * 1000L;
    }

    /** Session time now, in nanoseconds. */
    public long nanoTime() {
        return elapsedMs() * 1_000_000L;
    }

    /** Session time (ms) now. */
    public long current() {
        return elapsedMs();
    }

    /**
     * The timing anchor of the session with the given id, taken at now (elapsedRealtime ms); the
     * session clock starts here.
     */
    public CachedSnapshot snapshot(long now, String sessionId) {
        this.lastSnapshotTime.set(now);
        if (!this.running) {
            this.startTime = now;
            this.running = true;
        }
        return new CachedSnapshot(sessionId, now, sessionTimeAt(now), now * 1_000_000L);
    }

    private long sessionTimeAt(long realtimeMs) {
        long openPause = this.pausedAt > 0L ? Math.max(0L, realtimeMs - this.pausedAt) : 0L;
        return Math.max(0L, realtimeMs - this.startTime - this.totalPaused - openPause);
    }
}
