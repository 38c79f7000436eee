package unnamed;

/**
 * What CancelGateway.cancel decided under the session mutex; the side effects run after it is
 * released.
 */
public abstract sealed class CancelDecision permits CancelDecision.SkipResult, CancelDecision.InProgressSkip, CancelDecision.CancelPending {

    /** Nothing to cancel; result says why. */
    public static final class SkipResult extends CancelDecision {
        public final SkippedResult result;

        public SkipResult(SkippedResult result) {
            Preconditions.checkNotNullParameter(result, "result");
            this.result = result;
        }
    }

    /** Another cancel for the same session is running. */
    public static final class InProgressSkip extends CancelDecision {
        public final String sessionId;

        public InProgressSkip(String sessionId) {
            Preconditions.checkNotNullParameter(sessionId, "sessionId");
            this.sessionId = sessionId;
        }
    }

    /** The session was moved to CANCELLING; the cancel goes on with this lease. */
    public static final class CancelPending extends CancelDecision {
        public final String localStepId;
        public final CancelReason type;
        public final LeaseResult lease;
        public final long startedAt;

        public CancelPending(String localStepId, CancelReason type, LeaseResult lease, long startedAt) {
            Preconditions.checkNotNullParameter(localStepId, "localStepId");
            Preconditions.checkNotNullParameter(type, "type");
            Preconditions.checkNotNullParameter(lease, "lease");
            this.localStepId = localStepId;
            this.type = type;
            this.lease = lease;
            this.startedAt = startedAt;
        }
    }
}
