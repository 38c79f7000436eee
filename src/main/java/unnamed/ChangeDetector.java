package unnamed;

import android.webkit.WebView;

import java.util.WeakHashMap;

/**
 * Which WebViews changed since their occlusion agent last measured them (OcclusionHelper.injectAll):
 * views flagged as changed, and, while observing, the views under observation. Weak keys let a
 * collected WebView drop out.
 */
public final class ChangeDetector {
    public final PrefixVariant injector;
    public final WeakHashMap<WebView, Boolean> changedViews = new WeakHashMap<>();
    public final WeakHashMap<WebView, Boolean> observedViews = new WeakHashMap<>();
    public volatile boolean observing;

    public ChangeDetector(PrefixVariant injector) {
        this.injector = injector;
    }

    public final synchronized boolean isObserved(WebView view) {
        return this.observedViews.containsKey(view);
    }

    /** Whether view was flagged as changed; the flag is cleared, so each change counts once. */
    public final synchronized boolean consumeChange(WebView view) {
        return Boolean.TRUE.equals(this.changedViews.remove(view));
    }
}
