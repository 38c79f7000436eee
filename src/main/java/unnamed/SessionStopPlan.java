package unnamed;

/** Stop plan for a session that had started recording: the whole session is torn down. */
public final class SessionStopPlan extends ViewUtils2 {
    public final RecorderConfig session;
    public final StopOrigin origin;

    public SessionStopPlan(RecorderConfig session, StopOrigin origin) {
        Preconditions.checkNotNullParameter(session, "session");
        this.session = session;
        this.origin = origin;
    }

    @Override
    public final String getName2() {
        return this.session.localSessionId;
    }

    @Override
    public final StopOrigin getInterpolator() {
        return this.origin;
    }

    @Override
    public final String toString() {
        return "SessionStopPlan(session=" + this.session.localSessionId + ", origin=" + this.origin + ")";
    }
}
