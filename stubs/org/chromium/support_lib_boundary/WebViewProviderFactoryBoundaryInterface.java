// Stand-in for the WebView support library boundary's org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
// (shipped inside androidx.webkit, which is not served at a version that resolves here): what the
// installed WebView provider answers, each object as an InvocationHandler to be cast to its boundary
// interface.
package org.chromium.support_lib_boundary;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

public interface WebViewProviderFactoryBoundaryInterface {
    InvocationHandler createWebView(WebView webview);

    InvocationHandler getStatics();

    String[] getSupportedFeatures();
}
