package unnamed;

/**
 * Times of an app start, in ms: when it started, when it ended and when they were captured, with
 * the kind of start (cold, warm, ...); empty while unknown.
 */
public final class StartupTimes {
    public final long startTime;
    public final long endTime;
    public final long capturedTime;
    public final String startType;
    /** How long the launch took, in ms; DispatchTask kind 1 sets it once the first resume is handled. */
    public long durationMillis;

    public StartupTimes(long startTime, long endTime, long capturedTime, String startType) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.capturedTime = capturedTime;
        this.startType = startType;
    }
}
