/*
 * Value record of a booking id and the millisecond time recorded for it; two records are equal
 * only when both the id and the timestamp match.
 */
package unnamed;

public final class PendingDecline {
    public final String bookingId;
    public final long recordedAtMs;

    public PendingDecline(String str, long j) {
        // bookingId must be non-null and is checked before assignment; the timestamp may be any
        // long.
        Preconditions.checkNotNullParameter(str, "bookingId");
        this.bookingId = str;
        this.recordedAtMs = j;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingDecline)) {
            return false;
        }
        PendingDecline pendingDecline = (PendingDecline) obj;
        return Preconditions.areEqual(this.bookingId, pendingDecline.bookingId) && this.recordedAtMs == pendingDecline.recordedAtMs;
    }

    public final int hashCode() {
        // The hash is the id's hash times 31 plus the timestamp's hash, consistent with equals
        // comparing both fields.
        return Long.hashCode(this.recordedAtMs) + (this.bookingId.hashCode() * 31);
    }

    public final String toString() {
        return "PendingDecline(bookingId=" + this.bookingId + ", recordedAtMs=" + this.recordedAtMs + ")";
    }
}
