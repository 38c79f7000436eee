package unnamed;

/**
 * A coroutine job as the session code holds it: cancel (from Job) stops it, join suspends until it
 * has completed.
 */
public interface SessionHandle extends Job {
    Object join(SuspendLambda continuation);
}
