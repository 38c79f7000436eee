// Stand-in for the WebView support library boundary's org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface:
// one WebView's provider side.
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebViewProviderBoundaryInterface {
    InvocationHandler getWebViewRenderer();

    void setWebViewRendererClient(InvocationHandler client);

    /** Adds a script run at the start of each document whose origin matches a rule; answers its ScriptHandlerBoundaryInterface. */
    InvocationHandler addDocumentStartJavaScript(String script, String[] allowedOriginRules);
}
