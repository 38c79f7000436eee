package unnamed;

/**
 * The throttle of the recording session lifecycle (LifecycleManager): none (NoThrottle), a timed
 * window (TimedThrottle) or a wait started at a time (PendingWait).
 */
public abstract sealed class SessionThrottle permits NoThrottle, TimedThrottle, PendingWait {
    /** True while no throttle window is open, so a new one may start counting. */
    public boolean isCounting() {
        return this instanceof NoThrottle;
    }
}
