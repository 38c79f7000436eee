/*
 * Holds a throttle's enabled flag, limit and window length in nanoseconds, plus two mutable
 * timestamps that start at Long.MIN_VALUE. DEFAULT_STATE is disabled, with limit 1 and a zero
 * window.
 */
package unnamed;

public final class ThrottleState {
    public static final ThrottleState DEFAULT_STATE = new ThrottleState(false, 1, 0L);
    public final boolean enabled;
    public final int limit;
    public long lastFirstNanos;
    public long lastSecondNanos;
    public final long windowNanos;

    public ThrottleState(boolean enabled, int limit, long windowNanos) {
        this.enabled = enabled;
        this.limit = limit;
        this.windowNanos = windowNanos;
        this.lastFirstNanos = Long.MIN_VALUE;
        this.lastSecondNanos = Long.MIN_VALUE;
    }
}
