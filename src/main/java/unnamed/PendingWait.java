package unnamed;

/** A wait that started at start and has not been resolved yet. */
public final class PendingWait extends SessionThrottle {
    public final long start;

    public PendingWait(long start) {
        this.start = start;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof PendingWait && start == ((PendingWait) other).start);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(start);
    }

    @Override
    public String toString() {
        return "PendingWait(start=" + start + ")";
    }
}
