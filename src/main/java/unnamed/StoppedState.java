package unnamed;

/**
 * The lifecycle after a session stopped and no other session was queued; a new start may follow.
 */
public final class StoppedState extends LifecycleState2 {
    public static final StoppedState INSTANCE = new StoppedState();

    private StoppedState() {
    }

    @Override
    public String toString() {
        return "Stopped";
    }
}
