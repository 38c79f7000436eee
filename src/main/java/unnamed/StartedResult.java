package unnamed;

/**
 * A start that passed verification; session is the context the recording runs with.
 */
public final class StartedResult extends StartResult {
    public final RecorderConfig session;
    public final SessionRequest request;

    public StartedResult(RecorderConfig session, SessionRequest request) {
        this.session = session;
        this.request = request;
    }

    @Override
    public String toString() {
        return "StartedResult(session=" + session + ", request=" + request + ")";
    }
}
