package unnamed;

import android.graphics.Rect;

/**
 * Bounds a web view had, and when (uptime ms) they were last seen. The overlay's sampler keeps a
 * short timeline of these per web view.
 */
public final class BoundsSample {
    public long lastSeenMs;
    public final Rect bounds;

    public BoundsSample(long lastSeenMs, Rect bounds) {
        Preconditions.checkNotNullParameter(bounds, "bounds");
        this.lastSeenMs = lastSeenMs;
        this.bounds = bounds;
    }

    @Override
    public String toString() {
        return "BoundsSample(lastSeenMs=" + lastSeenMs + ", bounds=" + bounds + ")";
    }
}
