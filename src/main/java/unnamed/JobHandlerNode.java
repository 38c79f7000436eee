package unnamed;

/**
 * A completion handler that a job holds: invoked with the job's failure cause (null on success) when
 * the job completes. The job is set when the node is attached to it.
 */
public abstract class JobHandlerNode implements Callback2 {
    public JobSupport job;

    public final JobSupport getJob() {
        JobSupport job = this.job;
        if (job == null) {
            Preconditions.throwUninitialized("job");
            throw null;
        }
        return job;
    }

    /** Whether this node takes care of a cancellation cause of a child; plain nodes do not. */
    public boolean isHandled(Throwable throwable) {
        return false;
    }

    public abstract void handleException(Throwable throwable);

    /** Internal nodes belong to the coroutine runtime itself rather than to user code. */
    public boolean isInternal() {
        return false;
    }

    @Override
    public final Object invoke(Object cause) {
        handleException((Throwable) cause);
        return kotlin.Unit.INSTANCE;
    }
}
