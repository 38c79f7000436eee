/*
 * Declares a single accessor for the coroutine context that an implementer exposes.
 */
package unnamed;

public interface CoroutineContextProvider {
    public CoroutineContext getCoroutineContext();
}
