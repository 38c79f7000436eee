package unnamed;

/** A job that completes with a value, which a coroutine can wait for. */
public interface AwaitableJob {
    /** The value once the job is complete; until then the caller suspends and COROUTINE_SUSPENDED is returned. */
    Object suspendOrReturn(SuspendLambda continuation);
}
