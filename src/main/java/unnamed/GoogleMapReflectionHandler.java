/*
 * Proxy invocation handler that, for any method called on the proxy, uses reflection to store the
 * call's first argument in the field named googleMap on the state holder, then calls the stored
 * getter on the target. Both kind branches run the same steps and return null to the proxy caller.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class GoogleMapReflectionHandler implements InvocationHandler {

    public final int kind;

    public final ScreenshotStateHolder stateHolder;

    public final Method viewGetter;

    public final Object target;

    public GoogleMapReflectionHandler(MapScreenshotStateHolder gMapView, Method method, Object target, int kind) {
        this.kind = kind;
        this.stateHolder = gMapView;
        this.viewGetter = method;
        this.target = target;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, NoSuchFieldException, InvocationTargetException {
        switch (this.kind) {
            case 0:
                ScreenshotStateHolder gMapView = this.stateHolder;
                Preconditions.checkParameterNotNull(gMapView, "$stateHolder");
                // The proxied call must pass at least one argument, because args[0] is taken as
                // the map.
                Object googleMap = args[0];
                // getDeclaredField looks only at the holder's runtime class, so a googleMap field
                // declared in a superclass throws NoSuchFieldException; setAccessible allows a
                // private field to be written.
                Field declaredField = gMapView.getClass().getDeclaredField("googleMap");
                declaredField.setAccessible(true);
                declaredField.set(gMapView, googleMap);
                // The getter is called with no arguments, and any exception it throws comes back
                // wrapped in InvocationTargetException.
                Object mapView = this.viewGetter.invoke(this.target, null);
                new WeakReference<>(mapView instanceof View ? (View) mapView : null);
                return null;
            default:
                ScreenshotStateHolder otherMapView = this.stateHolder;
                Preconditions.checkParameterNotNull(otherMapView, "$stateHolder");
                Object otherGoogleMap = args[0];
                Field otherDeclaredField = otherMapView.getClass().getDeclaredField("googleMap");
                otherDeclaredField.setAccessible(true);
                otherDeclaredField.set(otherMapView, otherGoogleMap);
                Object otherView = this.viewGetter.invoke(this.target, null);
                new WeakReference<>(otherView instanceof View ? (View) otherView : null);
                return null;
        }
    }
}
