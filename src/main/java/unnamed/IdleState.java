package unnamed;

/**
 * Nothing is running: the lifecycle's first state, and the screen-tagging coordinator's phase
 * before a session starts.
 */
public final class IdleState extends LifecycleState2 implements SessionPhase {
    public static final IdleState IDLE = new IdleState();

    private IdleState() {
    }

    @Override
    public String toString() {
        return "Idle";
    }
}
