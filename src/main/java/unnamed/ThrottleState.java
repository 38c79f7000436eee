package unnamed;

public final class ThrottleState {
    /**
     * Default is disabled, with limit 1 and a zero window.
     */
    public static final ThrottleState DEFAULT_STATE = new ThrottleState(false, 1, 0L);
    public final boolean enabled;
    public final int limit;
    public long lastFirstMillis;
    public long lastSecondMillis;
    public final long windowMillis;

    public ThrottleState(boolean z, int i, long j) {
        this.enabled = z;
        this.limit = i;
        this.windowMillis = j;
        // Long.MIN_VALUE marks that no time has been recorded yet.
        long j2 = Long.MIN_VALUE;
        this.lastFirstMillis = j2;
        this.lastSecondMillis = j2;
    }
}
