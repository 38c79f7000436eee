/*
 * Event that carries one elapsed-time reading in nanoseconds, fixed at construction.
 */
package unnamed;

public final class ElapsedEvent extends EventBase {

    public final long elapsedNanos;

    public ElapsedEvent(long j) {
        this.elapsedNanos = j;
    }
}
