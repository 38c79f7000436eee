/*
 * Holds the delay and resume state for a suspended FrameScheduler.captureUntil call. Resuming
 * stores the result, sets label's sign bit and calls captureUntil again with this continuation.
 */
package unnamed;

public final class TaskContinuation extends AbstractContinuation {

    public FrameScheduler taskState;
    public long delayMs;
    public Object result;
    public int label;
    public final FrameScheduler owner;

    public TaskContinuation(FrameScheduler frameScheduler, AbstractContinuation continuation) {
        super(continuation);
        this.owner = frameScheduler;
    }

    @Override // unnamed.AbstractContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.captureUntil(0L, Coroutines.toKotlin(this));
    }
}
