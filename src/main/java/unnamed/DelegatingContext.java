/*
 * Pairs a coroutine context with a throwable, so callers can reach the cause while using the pair
 * as an ordinary context.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

// Forwards every operation to the wrapped context and keeps the cause alongside it.
public final class DelegatingContext implements CoroutineContext {
    public final CoroutineContext delegate;
    public final Throwable cause;

    public DelegatingContext(CoroutineContext other, Throwable cause) {
        this.delegate = other;
        this.cause = cause;
    }

    /**
     * Returns the delegate's combined context, not a new wrapper, so the result no longer carries
     * cause.
     */
    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return this.delegate.plus(context);
    }

    @Override
    public final ContextElement get(ContextKey key) {
        return this.delegate.get(key);
    }

    @Override
    public final CoroutineContext minusKey(ContextKey key) {
        return this.delegate.minusKey(key);
    }

    /**
     * Folding visits only the delegate's elements; the wrapper adds none of its own.
     */
    @Override
    public final Object fold(Object obj, Function2 function2) {
        return this.delegate.fold(obj, function2);
    }
}
