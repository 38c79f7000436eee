package unnamed;

import android.view.View;
import android.webkit.WebView;

import java.util.Collections;
import java.util.List;

/**
 * Finds the WebViews of a view tree, with the walk of ViewUtils3.collectWebViews.
 */
public final class WebViewCollector {
    public final int kind;

    public WebViewCollector(int kind) {
        this.kind = kind;
    }

    /** Adds the WebViews under root, root included, to webViews in pre-order. */
    public static void collect(View root, List<WebView> webViews) {
        webViews.addAll(ViewUtils3.Companion.collectWebViews(Collections.singletonList(root), null));
    }
}
