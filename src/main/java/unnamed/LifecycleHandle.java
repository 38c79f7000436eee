package unnamed;

/**
 * The lifecycle of a HostActivity, as seen by its observers.
 */
public abstract class LifecycleHandle {
    public abstract void addObserver(ActivityLifecycleObserver observer);

    public abstract void removeObserver(ActivityLifecycleObserver observer);
}
