package unnamed;

import android.os.SystemClock;

/**
 * The wall-clock time for frames, kept steady against changes of the device clock: the wall-clock
 * time read once when the class loads, moved on by the monotonic elapsedRealtime clock since then
 * (ScreenUtils.createBlackFrame).
 */
public final class ImFrameClock {
    private static final long anchorWallMillis = System.currentTimeMillis();
    private static final long anchorElapsedMillis = SystemClock.elapsedRealtime();

    private ImFrameClock() {
    }

    public static long now() {
        return anchorWallMillis + (SystemClock.elapsedRealtime() - anchorElapsedMillis);
    }
}
