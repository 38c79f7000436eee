package unnamed;

/**
 * The current session while it is still pending (started, not yet running), by its local id.
 */
public final class PendingSession {
    public final String sessionId;

    public PendingSession(String sessionId) {
        this.sessionId = sessionId;
    }
}
