package unnamed;

/** Asks LifecycleManager.handleRequest to end the current throttle at timestamp, as a new session version. */
public final class TimedRequest extends AnalyticsLogger {
    public final long timestamp;

    public TimedRequest(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final String toString() {
        return "TimedRequest(timestamp=" + this.timestamp + ")";
    }
}
