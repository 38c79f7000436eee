package unnamed;

/**
 * Told when the local session changes, with the new session's id.
 */
public interface SessionListener {
    void onSessionChanged(String sessionId, boolean flag);
}
