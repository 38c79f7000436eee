package unnamed;

/** The shared cause of a failed future; it records no stack trace. */
public final class FutureFailureException extends Throwable {
    public FutureFailureException(String message) {
        super(message);
    }

    @Override
    public final synchronized Throwable fillInStackTrace() {
        return this;
    }
}
