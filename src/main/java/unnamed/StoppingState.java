package unnamed;

/**
 * The session is being stopped. reason holds the session's start value, null when the session
 * never got past verification.
 */
public final class StoppingState extends LifecycleState2 {
    public final String sessionId;
    public final Long reason;

    public StoppingState(String sessionId, Long reason) {
        Preconditions.checkNotNullParameter(sessionId, "sessionId");
        this.sessionId = sessionId;
        this.reason = reason;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StoppingState)) {
            return false;
        }
        StoppingState o = (StoppingState) other;
        return sessionId.equals(o.sessionId) && Preconditions.areEqual(reason, o.reason);
    }

    @Override
    public int hashCode() {
        return sessionId.hashCode() * 31 + (reason == null ? 0 : reason.hashCode());
    }

    @Override
    public String toString() {
        return "Stopping(sessionId=" + sessionId + ", startedAt=" + reason + ")";
    }
}
