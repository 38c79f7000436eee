package unnamed;

/**
 * A throttle window of duration milliseconds from start; throttled is the flag isThrottled reads.
 */
public final class TimedThrottle extends SessionThrottle {
    public final boolean throttled;
    public final long start;
    public final long duration;

    public TimedThrottle(boolean throttled, long start, long duration) {
        this.throttled = throttled;
        this.start = start;
        this.duration = duration;
    }

    /** An active window. */
    public TimedThrottle(long start, long duration) {
        this(true, start, duration);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TimedThrottle)) return false;
        TimedThrottle o = (TimedThrottle) other;
        return throttled == o.throttled && start == o.start && duration == o.duration;
    }

    @Override
    public int hashCode() {
        return (Boolean.hashCode(throttled) * 31 + Long.hashCode(start)) * 31 + Long.hashCode(duration);
    }

    @Override
    public String toString() {
        return "TimedThrottle(throttled=" + throttled + ", start=" + start + ", duration=" + duration + ")";
    }
}
