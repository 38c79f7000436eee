package unnamed;

/**
 * The lifecycle states of an activity or fragment, in order: a state compares greater than the
 * states it has passed through.
 */
public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
