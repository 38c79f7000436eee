package unnamed;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.util.Set;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * Adds scripts to a WebView through the installed WebView's support-library glue
 * (WebViewProviderLoader.PROVIDER), as AndroidX WebKit's WebViewCompat does.
 */
public final class ScriptInjectorUtil {
    /** The WebView version number before any is read: none known. */
    public static int marker;

    private ScriptInjectorUtil() {
    }

    /**
     * Registers script to run at the start of every document whose origin matches one of
     * allowedOriginRules, before the page's own scripts, and returns its handle; the handle's
     * boundary.remove() takes it away again. The caller checks the DOCUMENT_START_SCRIPT feature
     * first: a WebView without the glue throws UnsupportedOperationException here.
     */
    public static ScriptHandlerAdapter inject(WebView webView, String script, Set allowedOriginRules) {
        WebViewProviderBoundaryInterface provider = WebViewProviderLoader.PROVIDER.createWebView(webView);
        InvocationHandler handler = provider.addDocumentStartJavaScript(script,
                (String[]) allowedOriginRules.toArray(new String[0]));
        return new ScriptHandlerAdapter(
                BoundaryReflection.castToProxy(ScriptHandlerBoundaryInterface.class, handler));
    }
}
