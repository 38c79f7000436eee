package unnamed;

/**
 * Stop plan for a session that is not the current one (a stale id): it is cancelled for the
 * given reason without touching the lifecycle.
 */
public final class CancelStopPlan extends ViewUtils2 {
    public final SessionCancellation reason;

    public CancelStopPlan(SessionCancellation reason) {
        Preconditions.checkNotNullParameter(reason, "reason");
        this.reason = reason;
    }

    @Override
    public final String getName2() {
        return this.reason.sessionId;
    }

    @Override
    public final String toString() {
        return "CancelStopPlan(reason=" + this.reason + ")";
    }
}
