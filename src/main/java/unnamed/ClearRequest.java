package unnamed;

/** Asks LifecycleManager.handleRequest to clear the throttled flag of a timed throttle. Use the shared INSTANCE. */
public final class ClearRequest extends AnalyticsLogger {
    public static final ClearRequest INSTANCE = new ClearRequest();

    private ClearRequest() {
    }

    @Override
    public final String toString() {
        return "ClearRequest";
    }
}
