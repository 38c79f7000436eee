package unnamed;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The pending identity requests of the page recorder in each WebView. Both fields are only used
 * while holding lock.
 */
public final class DomRecorderBridge {
    public static final Object lock = new Object();
    public static final WeakHashMap<WebView, PendingIdentityRequests> pendingRequests = new WeakHashMap<>();

    private DomRecorderBridge() {
    }

    /**
     * Ends the given pending record of webView: it is removed if it is still the current one, and
     * every callback waiting on it gets identity (null when the script gave none).
     */
    public static void complete(WebView webView, PendingIdentityRequests requests, String identity) {
        if (requests == null) {
            return;
        }
        List<ResumeCallback> callbacks;
        synchronized (lock) {
            if (pendingRequests.get(webView) == requests) {
                pendingRequests.remove(webView);
            }
            callbacks = new ArrayList<>(requests.callbacks);
            requests.callbacks.clear();
        }
        for (ResumeCallback callback : callbacks) {
            callback.invoke(identity);
        }
    }
}
