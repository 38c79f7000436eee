package unnamed;

import kotlin.jvm.functions.Function2;

/** One element of a {@link CoroutineContext}: a context of its own that holds just itself, under its key. */
public interface ContextElement extends CoroutineContext {
    ContextKey getKey();

    @Override
    default ContextElement get(ContextKey key) {
        return getKey() == key ? this : null;
    }

    @Override
    default Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    default CoroutineContext minusKey(ContextKey key) {
        return getKey() == key ? EmptyCoroutineContext.INSTANCE : this;
    }
}
