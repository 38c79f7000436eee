package unnamed;

/**
 * Provides a value on request (a dependency provider).
 */
public interface ValueProvider {
    Object get();
}
