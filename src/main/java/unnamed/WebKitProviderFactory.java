package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * The WebView provider factory of the AndroidX WebKit glue (AndroidX's WebViewProviderFactory,
 * which the interface WebViewProviderFactory also copies under other member names): makes the
 * provider of a WebView, gives the statics, and lists the features the installed WebView supports
 * (getWebViewFeatures).
 */
public interface WebKitProviderFactory extends WebViewProviderAdapter {
    WebViewProviderBoundaryInterface createWebView(WebView webView);

    StaticsBoundaryInterface getStatics();

    String[] getWebViewFeatures();
}
