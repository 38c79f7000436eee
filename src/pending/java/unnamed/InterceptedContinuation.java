package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A continuation as its dispatcher resumes it: resuming hands the resume to the dispatcher when
 * it needs to dispatch, else resumes in place. The state holds the cancellable continuation that
 * reuses it, or a claim marker while one is taking it over.
 */
public final class InterceptedContinuation implements Continuation4 {
    public static final AtomicReferenceFieldUpdater<InterceptedContinuation, Object> stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(InterceptedContinuation.class, Object.class, "reusableState");

    public volatile Object reusableState;
    public final CoroutineDispatcher dispatcher;
    public final AbstractContinuation continuation;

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

    @Override
    public final String toString() {
        return "DispatchedContinuation[" + this.dispatcher + ", " + this.continuation + "]";
    }
}
