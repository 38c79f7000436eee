/*
 * Handler node linking a child job, delegate, to the job returned by getJob. isHandled forwards a
 * child's failure to that job's childCancelled, and handleException tells the child that its
 * parent was cancelled.
 */
package unnamed;

public final class ThrowableHandler extends JobHandlerNode implements ChildJobHandle {
    public final JobSupport delegate;

    public ThrowableHandler(JobSupport delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isHandled(Throwable throwable) {
        return getJob().childCancelled(throwable);
    }

    @Override
    public void handleException(Throwable throwable) {
        this.delegate.parentCancelled(getJob());
    }

    @Override
    public boolean isInternal() {
        return true;
    }
}
