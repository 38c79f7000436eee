package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Process-wide totals of WebView occlusion rects that had to be remapped (stretched) to the
 * frame: how many frames had any, and how many rects in all.
 */
public final class OcclusionStats {
    public static final AtomicInteger stretchedFrames = new AtomicInteger();
    public static final AtomicLong stretchedRects = new AtomicLong();

    private OcclusionStats() {
    }
}
