/*
 * Singleton job element stored under the job context key. It reports itself active and not
 * cancelled, ignores cancel and start, and returns NonDisposableHandle from every child or
 * completion registration.
 */
package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A job that is always active and can never be cancelled or completed.
 */
public final class NonCancellableJob extends AbstractContextElement implements CoroutineJob {

    public static final NonCancellableJob INSTANCE = new NonCancellableJob(CompatHelper.JOB_KEY);

    public NonCancellableJob(ContextKey key) {
        super(key);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    /**
     * Always throws [UnsupportedOperationException]: this job never completes.
     */
    @Override
    public Object join(SuspendLambda continuation) {
        throw new UnsupportedOperationException("This job is always active");
    }

    /**
     * The child and the handlers are not stored, so this job never calls them.
     */
    @Override public ChildLink attachChild(ChildJobHandle child) {
        return NonDisposableHandle.INSTANCE;
    }
    @Override public Disposable invokeOnCompletion(Callback2 handler) {
        return NonDisposableHandle.INSTANCE;
    }
    @Override public Disposable invokeOnCompletion(boolean onCancelling, boolean invokeImmediately,
                                 ReferenceDispatcher handler) {
        return NonDisposableHandle.INSTANCE;
    }

    @Override public void cancel(CancellationException cause) {}

    /**
     * Returning false tells the caller that this call did not start the job.
     */
    @Override public boolean start() { return false; }

    /**
     * There is no cancellation cause to report, so this method throws.
     */
    @Override public CancellationException getCancellationException() {
        throw new IllegalStateException("This job is always active");
    }

    @Override
    public String toString() {
    	return "NonCancellable";
    }
}
