package unnamed;

/** Asks LifecycleManager.handleRequest to start a throttle window at timestamp when none is active. */
public final class CountRequest extends AnalyticsLogger {
    public final long timestamp;

    public CountRequest(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final String toString() {
        return "CountRequest(timestamp=" + this.timestamp + ")";
    }
}
