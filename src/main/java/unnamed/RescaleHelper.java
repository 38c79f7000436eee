package unnamed;

/**
 * The frame channel of a recording pipeline: the session state the frames belong to and the
 * store they are recorded into.
 */
public final class RescaleHelper {
    public final SessionState sessionState;
    public final ConfigState2 sessionStore;

    public RescaleHelper(SessionState sessionState, ConfigState2 sessionStore) {
        this.sessionState = sessionState;
        this.sessionStore = sessionStore;
    }
}
