package unnamed;

/**
 * Receives items posted to it for later delivery (DispatchRunnable2 kind 24).
 */
public interface DeferredDispatcher {
    void deliver(DeferredItem item);
}
