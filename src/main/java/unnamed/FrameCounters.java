package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Process-wide counts of the frame-lock bookkeeping, for diagnostics. */
public final class FrameCounters {
    /** Pixel locks closed by their 3-second cap (FrameLockManager.expireRecord). */
    public static final AtomicInteger expiredPixels = new AtomicInteger();

    private FrameCounters() {
    }
}
