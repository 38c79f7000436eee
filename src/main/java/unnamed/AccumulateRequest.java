package unnamed;

/** Asks LifecycleManager.handleRequest to set the pause length (ms) of later throttle windows. */
public final class AccumulateRequest extends AnalyticsLogger {
    public final long delayMillis;

    public AccumulateRequest(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public final String toString() {
        return "AccumulateRequest(delayMillis=" + this.delayMillis + ")";
    }
}
