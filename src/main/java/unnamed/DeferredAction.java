package unnamed;

/**
 * An action held back and run later, by DispatchRunnable kind 15.
 */
public interface DeferredAction {
    void invoke();
}
