package unnamed;

/** LifecycleManager.stopSession found no session to stop. Use the shared INSTANCE. */
public final class NoopStopAction extends Command {
    public static final NoopStopAction INSTANCE = new NoopStopAction();

    private NoopStopAction() {
    }

    @Override
    public final String toString() {
        return "NotRunning";
    }
}
