package unnamed;

/** Thrown when a dispatcher failed to take a coroutine's block; cause is the dispatcher's failure. */
public final class CompletedExceptionally extends RuntimeException {
    public final Throwable cause;

    public CompletedExceptionally(Throwable cause) {
        super(cause);
        this.cause = cause;
    }
}
