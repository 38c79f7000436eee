package unnamed;

import java.util.List;

/**
 * What an occlusion scan found: when it finished (uptime ms, 0 for none), the rects to occlude and
 * the web views under the scanned root.
 */
public final class OcclusionResult {
    public final long timestampMs;
    public final List<OcclusionRect> rects;
    public final WebViewRegistry webViews;

    public OcclusionResult(long timestampMs, List<OcclusionRect> rects, WebViewRegistry webViews) {
        this.timestampMs = timestampMs;
        this.rects = rects;
        this.webViews = webViews;
    }
}
