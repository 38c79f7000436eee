package unnamed;

/** The interval (ms) a capture loop runs at (SessionTracker.gestureListenerLazy), and the job ticking at it. */
public final class IntervalConfig {
    public final int interval;
    /** The periodic job a recording start launches at this interval; null until one is launched. */
    public ChildJobHandle job;

    public IntervalConfig(int interval) {
        this.interval = interval;
    }
}
