package unnamed;

/**
 * Marks a session start as failed: moves the lifecycle to Failed with the reason and message of
 * the failure (SuspendTask kind 11 runs it and swallows what it throws).
 */
public final class MarkStartFailedTask {
    public final LifecycleManager lifecycle;
    public final FailureReason reason;
    public final String message;

    public MarkStartFailedTask(LifecycleManager lifecycle, FailureReason reason, String message) {
        this.lifecycle = lifecycle;
        this.reason = reason;
        this.message = message;
    }

    /** Unit once the lifecycle is Failed, or COROUTINE_SUSPENDED until then, when continuation gets it. */
    public Object invoke(Continuation4 continuation) {
        return this.lifecycle.transitionToFailed(this.reason, this.message, Coroutines.toKotlin(continuation));
    }
}
