/*
 * A singleton context with no elements. Lookups return null, removals and folds return their input
 * unchanged, and adding another context yields that context itself.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public final Object fold(Object obj, kotlin.jvm.functions.Function2 suspendFunction2) {
        return obj;
    }

    @Override
    public final ContextElement get(ContextKey contextKey) {
        Preconditions.checkNotNullParameter(contextKey, "key");
        return null;
    }

    @Override
    public final int hashCode() {
        // equals is inherited and therefore identity-based, so a constant hash is consistent with
        // it.
        return 0;
    }

    @Override
    public final CoroutineContext minusKey(ContextKey contextKey) {
        Preconditions.checkNotNullParameter(contextKey, "key");
        return this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        Preconditions.checkNotNullParameter(coroutineContext, "context");
        // The empty context is the identity for plus, so the other context is returned as is.
        return coroutineContext;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
