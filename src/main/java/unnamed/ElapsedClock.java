package unnamed;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;

/** The monotonic clock: invoke gives SystemClock.elapsedRealtime(), in ms since boot. */
public final class ElapsedClock implements Function0<Long> {
    public static final ElapsedClock INSTANCE = new ElapsedClock();

    @Override
    public Long invoke() {
        return SystemClock.elapsedRealtime();
    }
}
