package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * What SuppressedViewDrawer hid for one software capture: the recorded state of each WebView it
 * touched (states), the views that lead to a WebView that stays shown or to a collector's
 * ViewGroup (suppressedViews, drawn step by step by drawView so those WebViews are left out), the
 * views that lead to any WebView (parentViews, through which captureViews draws each WebView's DOM
 * frame in its place and the views above it back on top), and whether shown WebViews fade in (read
 * once from the drawer's flag when the state is built). The sets match by identity.
 */
public final class SuppressionState {
    public final Map states;
    public final Set parentViews;
    public final Set suppressedViews;
    public final boolean fadeInWebViews;

    public SuppressionState(Map states, Set suppressedViews, Set parentViews, boolean fadeInWebViews) {
        this.states = states;
        this.parentViews = parentViews;
        this.suppressedViews = suppressedViews;
        this.fadeInWebViews = fadeInWebViews;
    }
}
