package unnamed;

/**
 * An update waiting in a data store's queue, with the job its caller waits on (ack).
 */
public final class PendingUpdate {
    public final CompletableResult ack;

    public PendingUpdate(CompletableResult ack) {
        this.ack = ack;
    }
}
