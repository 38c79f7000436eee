package unnamed;

/**
 * The key under which an element is stored in a {@link CoroutineContext}.
 */
public interface ContextKey {
}
