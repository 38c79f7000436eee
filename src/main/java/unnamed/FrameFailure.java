package unnamed;

/**
 * A scene frame request that failed, with the reason (e.g. "timeout", "bad_pixels").
 */
public final class FrameFailure implements AvailabilityState {
    public final String reason;

    public FrameFailure(String reason) {
        this.reason = reason;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof FrameFailure && Preconditions.areEqual(this.reason, ((FrameFailure) obj).reason));
    }

    @Override
    public int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public String toString() {
        return "FrameFailure(reason=" + this.reason + ")";
    }
}
