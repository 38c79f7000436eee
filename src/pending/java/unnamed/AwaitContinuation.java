package unnamed;

/**
 * Resumes an await on deferred and reports its failure when cancelled.
 */
public final class AwaitContinuation extends Continuation3 {
    public final StatefulJob deferred;

    public AwaitContinuation(final Continuation4 continuation, final StatefulJob deferred) {
        super(1, continuation);
        this.deferred = deferred;
    }

    @Override
    public final String getName() {
        return "AwaitContinuation";
    }

    @Override
    public final Throwable getContinuationCancellationCause(final StatefulJob parent) {
        // Prefers the deferred's root cause while it is finishing, then its failure cause, and
        // otherwise the parent's cancellation cause.
        final Object state = StatefulJob.stateUpdater.get(this.deferred);
        if (state instanceof Finishing2) {
            final Throwable rootCause = ((Finishing2) state).getRootCause();
            if (rootCause != null) {
                return rootCause;
            }
        }
        if (state instanceof FailedCompletion) {
            return ((FailedCompletion) state).cause;
        }
        return parent.getCancellationCause();
    }
}
