/*
 * Value record of an epoch and a local session id, equal only when both match, with a hash and
 * string form built from the same two fields.
 */
package unnamed;

public final class StartLease {
    public final long epoch;
    public final String localSessionId;

    public StartLease(long j, String str) {
        // The null check runs before any assignment, so a null id never produces an instance.
        Preconditions.checkNotNullParameter(str, "localSessionId");
        this.epoch = j;
        this.localSessionId = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartLease)) {
            return false;
        }
        StartLease startLease = (StartLease) obj;
        return this.epoch == startLease.epoch && Preconditions.areEqual(this.localSessionId, startLease.localSessionId);
    }

    public final int hashCode() {
        // The hash is the epoch's hash times 31 plus the id's hash, consistent with equals
        // comparing both fields.
        return this.localSessionId.hashCode() + (Long.hashCode(this.epoch) * 31);
    }

    public final String toString() {
        return StringFormatter.build(new StringBuilder("StartLease(epoch=").append(this.epoch).append(", localSessionId="), this.localSessionId, ')');
    }
}
