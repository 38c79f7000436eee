package unnamed;

/**
 * Records on a persisted session that its video did not arrive within the session timeout.
 */
public final class ExpiryMarker implements Transformer {
    public final int kind;

    public ExpiryMarker(int kind) {
        this.kind = kind;
    }

    @Override
    public UploadSession apply2(UploadSession session) {
        if (session == null) {
            return null;
        }
        session.pairTimeoutReached = true;
        session.lastUpdated = System.currentTimeMillis();
        return session;
    }
}
