/*
 * Base for checked exceptions whose fillInStackTrace returns itself without walking the stack.
 * Only the one-argument constructor passes its message to Preconditions.checkNotNullParameter; the
 * kind argument is ignored.
 */
package unnamed;

/**
 * Exception that skips filling in its stack trace.
 */
public abstract class FailureException extends java.lang.Exception {

    public FailureException(String message) {
        super(message);
        Preconditions.checkNotNullParameter(message, "message");
    }

    @Override
    public final Throwable fillInStackTrace() {
        return this;
    }

    public FailureException(String message, int kind) {
        super(message);
    }

}
