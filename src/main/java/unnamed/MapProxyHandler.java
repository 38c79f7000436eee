/*
 * Dynamic-proxy handler that reacts to any call on the proxied interface. It takes the call's
 * first argument, writes it reflectively into the googleMap field of the captured state holder,
 * and returns null.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class MapProxyHandler implements InvocationHandler {
    public final ScreenshotStateHolder stateHolder;
    public final Object view;

    public MapProxyHandler(MapScreenshotStateHolder mapStateHolder, Object obj) {
        this.stateHolder = mapStateHolder;
        this.view = obj;
    }

    @Override
    public final Object invoke(Object obj, Method method, Object[] objArr) throws IllegalAccessException, NoSuchFieldException {
        ScreenshotStateHolder screenshotStateHolder = this.stateHolder;
        Preconditions.checkNotNullParameter(screenshotStateHolder, "$stateHolder");
        // A method with no parameters reaches a proxy handler with a null argument array, so such
        // a call throws NullPointerException here.
        Object obj2 = objArr[0];
        // The map instance arrives as the first callback argument and is stored reflectively.
        Field declaredField = screenshotStateHolder.getClass().getDeclaredField("googleMap");
        // The field is looked up with getDeclaredField on the holder's runtime class, so that
        // exact class must declare googleMap, or NoSuchFieldException is thrown; setAccessible
        // allows the write even when the field is private.
        declaredField.setAccessible(true);
        declaredField.set(screenshotStateHolder, obj2);
        new WeakReference<>(this.view instanceof View ? (View) this.view : null);
        // Returning null is valid only for methods that return void or an object; a method with a
        // primitive return type would make the proxy throw NullPointerException.
        return null;
    }
}
