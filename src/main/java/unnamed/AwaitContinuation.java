/*
 * A continuation that waits on a JobSupport and, when asked why it was cancelled, prefers the
 * failure recorded in that job's own state over the parent's cause.
 */
package unnamed;

public final class AwaitContinuation extends Continuation3 {
    public final JobSupport deferred;

    public AwaitContinuation(final Continuation4 continuation, final JobSupport deferred) {
        super(1, continuation);
        this.deferred = deferred;
    }

    @Override
    public final String getName() {
        return "AwaitContinuation";
    }

    @Override
    public final Throwable getContinuationCancellationCause(final JobSupport parent) {
        // Order: a finishing state's non-null root cause first, then a failed state's cause,
        // otherwise the parent's cancellation cause.
        final Object state = JobSupport.STATE_UPDATER.get(this.deferred);
        if (state instanceof Finishing2) {
            final Throwable rootCause = ((Finishing2) state).getRootCause();
            if (rootCause != null) {
                return rootCause;
            }
        }
        if (state instanceof FailureWrapper) {
            return ((FailureWrapper) state).cause;
        }
        return parent.getCancellationCause();
    }
}
