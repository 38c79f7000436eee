/*
 * Looks up Throwable.addSuppressed(Throwable) by reflection once, during class initialization, and
 * exposes it as addSuppressedMethod. The field stays null when no public method has that name and
 * a single Throwable parameter.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class SuppressedMethods {
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        Preconditions.checkNotNull(methods);
        Method addSuppressedCandidate = null;

        // Look for Throwable.addSuppressed(Throwable).
        for (Method method : methods) {
            if (!Preconditions.areEqual(method.getName(), "addSuppressed")) continue;
            Class[] params = method.getParameterTypes();
            Preconditions.checkNotNullExpressionValue(params, "getParameterTypes(...)");
            // A method with any other parameter count yields null here, which never equals
            // Throwable.class, so it is skipped.
            Object param = params.length == 1 ? params[0] : null;
            if (!Preconditions.areEqual(param, Throwable.class)) continue;
            addSuppressedCandidate = method;
            break;
        }

        addSuppressedMethod = addSuppressedCandidate;

        // getSuppressed is searched for but not kept.
        for (Method method2 : methods) {
            if (Preconditions.areEqual(method2.getName(), "getSuppressed")) break;
        }
    }
}
