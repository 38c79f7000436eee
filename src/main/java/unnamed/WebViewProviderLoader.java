/*
 * Picks the WebView provider adapter once, during class initialization: a reflective boundary
 * adapter when the boundary classes load, otherwise a fallback adapter.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public abstract class WebViewProviderLoader {
    public static final WebViewProviderAdapter PROVIDER;

    static {
        WebViewProviderAdapter adapter;
        load: {
            InvocationHandler invocationHandler;
            try {
                invocationHandler = BoundaryReflection.createInvocationHandler();
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                // Reflection failures other than a missing class are fatal: the RuntimeException
                // aborts class initialization, so the class cannot be used afterwards.
                throw new RuntimeException(e);
            } catch (ClassNotFoundException e) {
                // missing boundary classes select the fallback adapter
                adapter = new Base64Codec(4);
                break load;
            }
            adapter = new BridgeHelper((WebViewProviderFactoryBoundaryInterface) BoundaryReflection.castToProxy(
                    WebViewProviderFactoryBoundaryInterface.class, invocationHandler), 5);
        }
        PROVIDER = adapter;
    }
}
