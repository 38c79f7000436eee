package unnamed;

/**
 * The fields of one ApplicationExitInfo that the exit-reason report uses.
 */
public final class ExitRecord {
    public final int reason;
    public final int importance;
    public final long timestampMs;
    public final long pssKb;
    public final long rssKb;
    public final String processName;
    public final String description;
    public final int status;

    /** A record with no exit: every field zero or null. */
    public static final ExitRecord DEFAULT = new ExitRecord(0, 0, 0L, 0L, 0L, null, null, 0);

    public ExitRecord(int reason, int importance, long timestampMs, long pssKb, long rssKb,
                      String processName, String description, int status) {
        this.reason = reason;
        this.importance = importance;
        this.timestampMs = timestampMs;
        this.pssKb = pssKb;
        this.rssKb = rssKb;
        this.processName = processName;
        this.description = description;
        this.status = status;
    }
}
