package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A continuation as its dispatcher resumes it: resuming hands the resume to the dispatcher when
 * it needs to dispatch, else resumes in place. The state holds the cancellable continuation that
 * reuses it, or a claim marker while one is taking it over.
 */
public final class InterceptedContinuation implements Continuation4, Runnable {
    public static final AtomicReferenceFieldUpdater<InterceptedContinuation, Object> stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(InterceptedContinuation.class, Object.class, "reusableState");

    public volatile Object reusableState;
    public final CoroutineDispatcher dispatcher;
    public final AbstractContinuation continuation;

    /** The result waiting to be resumed with once this continuation runs as a dispatched task. */
    public Object state;
    /** How the dispatched task resumes: 1 for a cancellable resume. */
    public int resumeMode;
    /** The thread-context state of the context (null: worked out when first needed). */
    public Object countOrElement;

    public InterceptedContinuation(CoroutineDispatcher dispatcher, AbstractContinuation continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.continuation.getContext();
    }

    @Override
    public final void resumeWith(final Object result) {
        CoroutineContext context = this.continuation.getContext();
        if (this.dispatcher.isDispatchNeeded(context)) {
            final AbstractContinuation target = this.continuation;
            this.dispatcher.dispatch(context, new Runnable() {
                @Override
                public void run() {
                    target.resumeWith(result);
                }
            });
        } else {
            this.continuation.resumeWith(result);
        }
    }

    /** Runs as a dispatched task: resumes the continuation with the stored result. */
    @Override
    public final void run() {
        Object result = this.state;
        this.state = null;
        if (result instanceof CompletedExceptionally) {
            result = ResultUtils.failure(((CompletedExceptionally) result).cause);
        }
        this.continuation.resumeWith(result);
    }

    /** A failure of the coroutine machinery itself while resuming: raised as an error. */
    public final void handleFatalException(Throwable exception) {
        throw new Error("Fatal exception in coroutines machinery for " + this, exception);
    }

    @Override
    public final String toString() {
        return "DispatchedContinuation[" + this.dispatcher + ", " + this.continuation + "]";
    }
}
