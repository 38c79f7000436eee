package unnamed;

/**
 * A screen tag the session timeline did not commit (the other outcome is CommittedState).
 */
public final class RejectedResult extends Coroutines2 {
    public final RejectReason reason;

    public RejectedResult(RejectReason reason) {
        Preconditions.checkNotNullParameter(reason, "reason");
        this.reason = reason;
    }
}
