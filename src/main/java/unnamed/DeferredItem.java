package unnamed;

/**
 * A value handed to a DeferredDispatcher on a later pass of its thread.
 */
public final class DeferredItem {
    public final Object value;

    public DeferredItem(Object value) {
        this.value = value;
    }
}
