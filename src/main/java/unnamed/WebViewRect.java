package unnamed;

import android.view.View;

/**
 * A shown WebView found under a view (MultiTask), keyed by its identity hash, with its scroll
 * offset and the view that hosts it.
 */
public final class WebViewRect {
    public final int viewId;
    public final int scrollX;
    public final int scrollY;
    public final View host;

    public WebViewRect(int viewId, int scrollX, int scrollY, View host) {
        this.viewId = viewId;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.host = host;
    }
}
