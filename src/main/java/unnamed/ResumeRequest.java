package unnamed;

/** Asks LifecycleManager.handleRequest to drop the pause length and any throttle. Use the shared INSTANCE. */
public final class ResumeRequest extends AnalyticsLogger {
    public static final ResumeRequest INSTANCE = new ResumeRequest();

    private ResumeRequest() {
    }

    @Override
    public final String toString() {
        return "ResumeRequest";
    }
}
