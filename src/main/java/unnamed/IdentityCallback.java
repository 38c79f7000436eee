package unnamed;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import kotlin.jvm.internal.Ref;

/**
 * Receives the result of the identity script run in a WebView and completes the pending record
 * held in ref.element. A JSON null or empty answer counts as no identity.
 */
public final class IdentityCallback implements ValueCallback<String> {
    public final WebView webView;
    public final Ref.ObjectRef ref;

    public IdentityCallback(WebView webView, Ref.ObjectRef ref) {
        this.webView = webView;
        this.ref = ref;
    }

    @Override
    public void onReceiveValue(String value) {
        String identity = value == null || value.length() == 0 || "null".equals(value) ? null : value;
        DomRecorderBridge.complete(this.webView, (PendingIdentityRequests) this.ref.element, identity);
    }
}
