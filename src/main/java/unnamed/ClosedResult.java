package unnamed;

/**
 * The receive result of a closed QueueChannel, with the cause it was closed with (null: closed
 * normally).
 */
public final class ClosedResult extends ReceiveResult {
    public final Throwable cause;

    public ClosedResult(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "Closed(" + this.cause + ')';
    }
}
