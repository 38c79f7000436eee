package unnamed;

import android.os.SystemClock;

/**
 * A clock; kind 29 is the uptime clock: the milliseconds since boot, sleep included, which do not
 * jump when the wall clock is changed.
 */
public final class ClockSource implements TimeSource {
    public final int kind;

    public ClockSource(int kind) {
        this.kind = kind;
    }

    @Override
    public long getCurrentTimeMillis() {
        return SystemClock.elapsedRealtime();
    }
}
