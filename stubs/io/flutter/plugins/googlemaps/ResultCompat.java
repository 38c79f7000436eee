// Stand-in for the google_maps_flutter plugin's io.flutter.plugins.googlemaps.ResultCompat: a Kotlin
// Result seen from Java. Companion.a is R8's name for the callback adapter that hands each result on,
// wrapped.
package io.flutter.plugins.googlemaps;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultCompat {
    private final Object result;

    public ResultCompat(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }

    public boolean isSuccess() {
        return !(result instanceof Throwable) && !(result instanceof kotlin.Result.Failure);
    }

    public static final class Companion {
        private Companion() {
        }

        @SuppressWarnings("unchecked")
        public static Object a(Function1 callback, Object result) {
            callback.invoke(new ResultCompat(result));
            return Unit.INSTANCE;
        }
    }
}
