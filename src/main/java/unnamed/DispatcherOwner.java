package unnamed;

/**
 * The object a back dispatcher works for; its fallback runs when no handler takes the back press.
 */
public final class DispatcherOwner {
    public final Object target;

    public DispatcherOwner(Object target) {
        this.target = target;
    }
}
