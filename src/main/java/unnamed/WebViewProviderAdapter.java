package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/** Access to the installed WebView's support-library glue. */
public interface WebViewProviderAdapter {
    /** The names of the features that the installed WebView supports. */
    String[] getWebViewFeatures();

    /** The glue's provider side of one WebView. */
    WebViewProviderBoundaryInterface createWebView(WebView webView);
}
