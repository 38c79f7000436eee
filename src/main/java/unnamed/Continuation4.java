package unnamed;

/**
 * A continuation of this code's coroutine runtime: resumed once with the result of the suspended call,
 * either the value or a failure.
 */
public interface Continuation4<T> {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
