package unnamed;

/**
 * Sets the upload state of a persisted session record (SessionRegistry.recordState).
 */
public final class StateChange implements Transformer {
    public final int state;
    public final int kind;

    public StateChange(int state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public UploadSession apply2(UploadSession session) {
        if (session == null) {
            return null;
        }
        session.setStatus(state);
        session.lastUpdated = System.currentTimeMillis();
        return session;
    }
}
