package unnamed;

/**
 * Common type of the interceptor and platform-callback bases.
 */
public interface ComponentBinder {
}
