package unnamed;

/**
 * A capture whose primary attempt and fallback both failed: the primary failure is the cause, and
 * the fallback's failure is kept beside it (and as a suppressed exception).
 */
public final class FallbackFailureException extends Exception {
    public final Exception fallbackFailure;

    public FallbackFailureException(String message, Exception primaryFailure, Exception fallbackFailure) {
        super(message, primaryFailure);
        this.fallbackFailure = fallbackFailure;
        addSuppressed(fallbackFailure);
    }
}
