package unnamed;

/**
 * Runs when a flag is off.
 */
public interface FallbackHandler {
    void invoke();
}
