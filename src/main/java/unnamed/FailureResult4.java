/*
 * Holds a non-null failure cause, with FAILURE as one shared instance for failed future
 * completion.
 */
package unnamed;

public final class FailureResult4 {
    public static final FailureResult4 FAILURE = new FailureResult4(new FutureFailureException("Failure occurred while trying to finish a future."));

    public final Throwable cause;

    public FailureResult4(Throwable exception) {
        this.cause = FutureSupport.checkNotNull(exception);
    }
}
