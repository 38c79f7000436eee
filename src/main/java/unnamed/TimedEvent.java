package unnamed;

/** A timeline entry that carries only its session time in microseconds. */
public final class TimedEvent {
    public final long timestamp;

    public TimedEvent(long timestamp) {
        this.timestamp = timestamp;
    }
}
