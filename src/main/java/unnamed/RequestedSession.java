/*
 * A value for a session request: a local session id, a reason code and the request time. Equality
 * and hashing cover all three fields.
 */
package unnamed;

public final class RequestedSession extends HashCombiner {
    public final String localSessionId;
    public final long requestedAtEpoch;
    public final int reasonCode;

    public RequestedSession(String localSessionId, int reasonCode, long requestedAtEpoch) {
        super(27);
        // The id must be non-null, because hashCode calls the id's hashCode directly.
        Preconditions.checkNotNullParameter(localSessionId, "localSessionId");
        this.localSessionId = localSessionId;
        this.reasonCode = reasonCode;
        this.requestedAtEpoch = requestedAtEpoch;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RequestedSession)) {
            return false;
        }
        RequestedSession requestedSession = (RequestedSession) other;
        if (!Preconditions.areEqual(this.localSessionId, requestedSession.localSessionId)) {
            return false;
        }
        if (this.reasonCode != requestedSession.reasonCode) {
            return false;
        }
        return this.requestedAtEpoch == requestedSession.requestedAtEpoch;
    }

    @Override
    public final int hashCode() {
        // Starts from 31 times the id's hash, mixes in the reason code with a helper, then adds
        // the time's Long.hashCode. Equal objects therefore get equal hashes.
        int hashCode = this.localSessionId.hashCode() * 31;
        int mixHash = FileUtils.mixInt(this.reasonCode, hashCode);
        return Long.hashCode(this.requestedAtEpoch) + mixHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Requested(localSessionId=");
        sb.append(this.localSessionId);
        sb.append(", reasonCode=");
        sb.append(this.reasonCode);
        sb.append(", requestedAtEpoch=");
        // Produces text like Requested(localSessionId=a, reasonCode=2, requestedAtEpoch=1000).
        return StringFormatter.appendLongAndClose(sb, this.requestedAtEpoch, ')');
    }
}
