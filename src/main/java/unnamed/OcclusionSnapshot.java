package unnamed;

import android.view.View;
import android.webkit.WebView;

import java.util.List;
import java.util.Map;

/**
 * What a capture saw of the view hierarchy before drawing: the occlusion frame (null when none was
 * built), the scroll offsets per root (keyed by the identity hash of the root view, then of each
 * scrollable view), the scroll chain of each region (the identity hashes of its scrollable
 * ancestors, by region id), and the WebViews and WebView surfaces found.
 */
public final class OcclusionSnapshot {
    public final OcclusionFrame frame;
    public final Map<Integer, Map<Integer, ScrollNode>> scrollOffsets;
    public final Map<Integer, List<Integer>> scrollChains;
    public final List<WebView> webViews;
    public final List<View> webViewSurfaces;

    public OcclusionSnapshot(OcclusionFrame frame, Map<Integer, Map<Integer, ScrollNode>> scrollOffsets,
            Map<Integer, List<Integer>> scrollChains, List<WebView> webViews, List<View> webViewSurfaces) {
        this.frame = frame;
        this.scrollOffsets = scrollOffsets;
        this.scrollChains = scrollChains;
        this.webViews = webViews;
        this.webViewSurfaces = webViewSurfaces;
    }
}
