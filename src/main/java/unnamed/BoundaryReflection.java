package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Reflection across the boundary to the WebView provider's support library: the provider's factory
 * handler, and proxies of boundary interfaces backed by a handler.
 */
public final class BoundaryReflection {
    private BoundaryReflection() {
    }

    /** The WebView provider's support-library factory, as an invocation handler. */
    public static InvocationHandler createInvocationHandler() throws IllegalAccessException, InvocationTargetException, NoSuchMethodException, ClassNotFoundException {
        Class<?> fetcher = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, getWebViewClassLoader());
        Method createFactory = fetcher.getDeclaredMethod("createWebViewProviderFactory");
        return (InvocationHandler) createFactory.invoke(null);
    }

    /** A proxy of the boundary interface that hands each call to invocationHandler; null for null. */
    public static <T> T castToProxy(Class<T> boundaryInterface, InvocationHandler invocationHandler) {
        if (invocationHandler == null) {
            return null;
        }
        return boundaryInterface.cast(Proxy.newProxyInstance(BoundaryReflection.class.getClassLoader(), new Class[]{boundaryInterface}, invocationHandler));
    }

    // The class loader of the WebView provider, taken from the platform's provider factory.
    private static ClassLoader getWebViewClassLoader() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method getProvider = Class.forName("android.webkit.WebViewFactory").getDeclaredMethod("getProvider");
        getProvider.setAccessible(true);
        return getProvider.invoke(null).getClass().getClassLoader();
    }
}
