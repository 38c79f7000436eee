package unnamed;

import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The WebViews found under one root view, held weakly and looked up on first use (load), and,
 * shared by all WebViews, the cache of the scripts built for them (scriptCache) and of their last
 * measured layouts (layoutCache), each a map in access order guarded by its lock.
 */
public final class WebViewRegistry {
    public static final Cache scriptCache = new Cache();
    public static final Cache layoutCache = new Cache();

    public final WeakReference<View> rootRef;
    public volatile boolean loaded;
    public volatile List<WeakReference<WebView>> views = new ArrayList<>();

    public WebViewRegistry(View root) {
        this.rootRef = new WeakReference<>(root);
    }

    /** Collects the WebViews under the root; none once the root is gone. */
    public final void load() {
        ArrayList<View> found = new ArrayList<>();
        View root = this.rootRef.get();
        if (root != null) {
            ScreenUtils.collectWebViews(root, found);
        }
        ArrayList<WeakReference<WebView>> refs = new ArrayList<>(found.size());
        for (View view : found) {
            refs.add(new WeakReference<>((WebView) view));
        }
        this.views = refs;
        this.loaded = true;
    }

    /** Whether a WebView with this identity hash is still alive among the views found. */
    public final boolean contains(int id) {
        if (!this.loaded) {
            load();
        }
        for (WeakReference<WebView> ref : this.views) {
            WebView view = ref.get();
            if (view != null && System.identityHashCode(view) == id) {
                return true;
            }
        }
        return false;
    }

    /** A cache shared by all WebViews: entries in access order, read and written under lock. */
    public static final class Cache {
        public final Object lock = new Object();
        public final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>(16, 0.75f, true);
    }
}
