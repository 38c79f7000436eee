package unnamed;

/** The interval (ms) a capture loop runs at (SessionTracker.gestureListenerLazy). */
public final class IntervalConfig {
    public final int interval;

    public IntervalConfig(int interval) {
        this.interval = interval;
    }
}
