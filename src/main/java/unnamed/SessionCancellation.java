/*
 * A command asking for one session to be cancelled. It carries the session id, which must be
 * non-null, and an optional CancelReason.
 */
package unnamed;

public final class SessionCancellation extends Command {
    public final String sessionId;
    public final CancelReason reason;
    public SessionCancellation(String sessionId, CancelReason reason) {
        super();
        Preconditions.checkNotNullParameter(sessionId, "sessionId");
        this.sessionId = sessionId;
        this.reason = reason;
    }
    /**
     * Equal only to another SessionCancellation with an equal sessionId and reason, where a null
     * reason matches only null.
     */
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SessionCancellation) {
                SessionCancellation other = (SessionCancellation) o;
                if (Preconditions.areEqual(this.sessionId, other.sessionId)) {
                    if (Preconditions.areEqual(this.reason, other.reason)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }
    public final int hashCode() {
        return (this.sessionId.hashCode() * 31) + (this.reason == null ? 0 : this.reason.hashCode());
    }
    public final String toString() {
        // Shows only the session id, so two cancellations that differ in reason print the same
        // text.
        return StringFormatter.appendWithSuffix(new StringBuilder("Cancelling(session="), this.sessionId, ')');
    }
}
