package unnamed;

/** LifecycleManager.stopSession moved a running or service-starting session to Stopping. */
public final class StopInProgressAction extends Command {
    public final RecorderConfig session;

    public StopInProgressAction(RecorderConfig session) {
        Preconditions.checkNotNullParameter(session, "session");
        this.session = session;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StopInProgressAction)) {
            return false;
        }
        return Preconditions.areEqual(this.session, ((StopInProgressAction) o).session);
    }

    @Override
    public final int hashCode() {
        return this.session.hashCode();
    }

    @Override
    public final String toString() {
        return "Stopping(session=" + this.session.localSessionId + ")";
    }
}
