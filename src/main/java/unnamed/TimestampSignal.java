package unnamed;

/** The time (uptime milliseconds) a lifecycle state was reached, as the processor publishes it. */
public final class TimestampSignal {
    public final long timestamp;

    public TimestampSignal(long timestamp) {
        this.timestamp = timestamp;
    }
}
