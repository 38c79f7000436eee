package unnamed;

/** A lifecycle state reached at a time (uptime milliseconds); the processor records it as lastState. */
public final class LifecycleStateEvent implements LifecycleProcessorEvent {
    public final Enum state;
    public final long timestamp;

    public LifecycleStateEvent(Enum state, long timestamp) {
        this.state = state;
        this.timestamp = timestamp;
    }
}
