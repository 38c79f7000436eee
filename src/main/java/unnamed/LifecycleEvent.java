package unnamed;

/** The events a lifecycle sends its observers, in the order a lifecycle runs through them. */
public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_ANY
}
