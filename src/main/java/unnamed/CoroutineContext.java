package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * The coroutine context of this code's coroutine runtime: a set of elements, each stored under its key.
 */
public interface CoroutineContext {
    ContextElement get(ContextKey key);

    Object fold(Object initial, Function2 operation);

    CoroutineContext plus(CoroutineContext context);

    CoroutineContext minusKey(ContextKey key);
}
