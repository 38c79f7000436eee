package unnamed;

public final class Rejected extends RangesKt {
    public final RejectReason reason;

    public Rejected(RejectReason rejectReason) {
        this.reason = rejectReason;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Rejected)) {
            return false;
        }
        // Reason is compared by reference, so only the same reason instance matches. A null reason
        // fails in hashCode.
        return this.reason == ((Rejected) obj).reason;
    }

    public final int hashCode() {
        return this.reason.hashCode();
    }

    public final String toString() {
        return "Rejected(reason=" + this.reason + ")";
    }
}
