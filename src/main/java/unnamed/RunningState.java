package unnamed;

/**
 * The session is recording.
 */
public final class RunningState extends LifecycleState2 {
    public final RecorderConfig session;

    public RunningState(RecorderConfig session) {
        Preconditions.checkNotNullParameter(session, "session");
        this.session = session;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof RunningState && Preconditions.areEqual(session, ((RunningState) other).session));
    }

    @Override
    public int hashCode() {
        return session.hashCode();
    }

    @Override
    public String toString() {
        return "Running(session=" + session.localSessionId + ")";
    }
}
