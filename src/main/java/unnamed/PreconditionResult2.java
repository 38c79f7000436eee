package unnamed;

/**
 * A session start phase that failed: message says why, cause is the exception (null when there is
 * none). SessionManager2 cancels the session with it.
 */
public final class PreconditionResult2 extends PreconditionResult {
    public final String message;
    public final Throwable cause;

    public PreconditionResult2(String message, Throwable cause) {
        Preconditions.checkNotNullParameter(message, "message");
        this.message = message;
        this.cause = cause;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PreconditionResult2)) {
            return false;
        }
        PreconditionResult2 that = (PreconditionResult2) other;
        return this.message.equals(that.message) && Preconditions.areEqual(this.cause, that.cause);
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode() * 31 + (this.cause == null ? 0 : this.cause.hashCode());
    }

    @Override
    public final String toString() {
        return "Failed(message=" + this.message + ", cause=" + this.cause + ")";
    }
}
