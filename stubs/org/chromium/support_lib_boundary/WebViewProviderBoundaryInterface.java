// Stand-in for the WebView support library boundary's org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface:
// one WebView's provider side.
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebViewProviderBoundaryInterface {
    InvocationHandler getWebViewRenderer();

    void setWebViewRendererClient(InvocationHandler client);
}
