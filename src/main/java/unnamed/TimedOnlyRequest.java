package unnamed;

/** Asks LifecycleManager.handleRequest to end the current throttle at timestamp. */
public final class TimedOnlyRequest extends AnalyticsLogger {
    public final long timestamp;

    public TimedOnlyRequest(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final String toString() {
        return "TimedOnlyRequest(timestamp=" + this.timestamp + ")";
    }
}
