package unnamed;

/** Stop plan for a session stopped before it started recording (still verifying or initialising). */
public final class QueuedStopPlan extends ViewUtils2 {
    public final String sessionId;
    public final StopOrigin origin;

    public QueuedStopPlan(String sessionId, StopOrigin origin) {
        Preconditions.checkNotNullParameter(sessionId, "sessionId");
        this.sessionId = sessionId;
        this.origin = origin;
    }

    @Override
    public final String getName2() {
        return this.sessionId;
    }

    @Override
    public final StopOrigin getInterpolator() {
        return this.origin;
    }

    @Override
    public final String toString() {
        return "QueuedStopPlan(sessionId=" + this.sessionId + ", origin=" + this.origin + ")";
    }
}
