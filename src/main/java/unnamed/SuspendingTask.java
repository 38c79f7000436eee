package unnamed;

/**
 * A task run as a suspend call of this code's coroutine runtime: execute takes its argument and
 * the caller's continuation, and gives the result or COROUTINE_SUSPENDED.
 */
public interface SuspendingTask {
    Object execute(Object argument, Continuation4 continuation);
}
