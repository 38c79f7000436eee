package unnamed;

/** CancelGateway finished cancelling the session; elapsedMs is the wall-clock time the cancel took. */
public final class CancelledEvent extends HashCombiner {
    public final String localSessionId;
    public final String backendSessionId;
    public final CancelReason reason;
    public final long elapsedMs;
    public final long timestamp;

    public CancelledEvent(String localSessionId, String backendSessionId, CancelReason reason, long elapsedMs) {
        super(25);
        Preconditions.checkNotNullParameter(localSessionId, "localSessionId");
        Preconditions.checkNotNullParameter(reason, "reason");
        this.localSessionId = localSessionId;
        this.backendSessionId = backendSessionId;
        this.reason = reason;
        this.elapsedMs = elapsedMs;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public final String toString() {
        return "Cancelled(localSessionId=" + this.localSessionId + ", backendSessionId=" + this.backendSessionId
                + ", reason=" + this.reason + ", elapsedMs=" + this.elapsedMs + ", timestamp=" + this.timestamp + ")";
    }
}
