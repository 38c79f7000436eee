package unnamed;

/**
 * A job completed from outside with a value or a FailureWrapper (a completable deferred of this
 * code's coroutine runtime).
 */
public final class CompletableResult extends JobSupport {
    public CompletableResult(boolean active) {
        super(active);
    }

    /** Completes the job with the given state; false when it was already complete. */
    public boolean completeWith(Object state) {
        return makeCompleting(state);
    }
}
