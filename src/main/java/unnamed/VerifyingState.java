package unnamed;

/**
 * The session's app key is being verified with the server.
 */
public final class VerifyingState extends LifecycleState2 {
    public final String sessionId;

    public VerifyingState(String sessionId) {
        Preconditions.checkNotNullParameter(sessionId, "sessionId");
        this.sessionId = sessionId;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof VerifyingState && sessionId.equals(((VerifyingState) other).sessionId));
    }

    @Override
    public int hashCode() {
        return sessionId.hashCode();
    }

    @Override
    public String toString() {
        return "Verifying(sessionId=" + sessionId + ")";
    }
}
