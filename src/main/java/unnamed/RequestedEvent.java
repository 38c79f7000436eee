package unnamed;

/** CancelGateway accepted a cancel of the session and is carrying it out. */
public final class RequestedEvent extends HashCombiner {
    public final CancelReason reason;
    public final TransitionBase source;
    public final String localSessionId;
    public final long timestamp;

    public RequestedEvent(CancelReason reason, TransitionBase source, String localSessionId) {
        super(25);
        Preconditions.checkNotNullParameter(reason, "reason");
        Preconditions.checkNotNullParameter(source, "source");
        Preconditions.checkNotNullParameter(localSessionId, "localSessionId");
        this.reason = reason;
        this.source = source;
        this.localSessionId = localSessionId;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public final String toString() {
        return "CancelRequested(reason=" + this.reason + ", source=" + this.source + ", localSessionId="
                + this.localSessionId + ", timestamp=" + this.timestamp + ")";
    }
}
