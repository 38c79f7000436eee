/*
 * Continuation for a suspending call of its owner: invokeSuspend stores the resume result, sets
 * the top bit of label without disturbing its lower bits and re-enters owner.execute with this
 * continuation.
 */
package unnamed;

public final class SuspendingContinuation extends AbstractContinuation {
    public SuspendingTask coroutine;
    public int label;
    public Object resumeResult;

    public SuspendingContinuation(SuspendingTask coroutineImpl, AbstractContinuation abstractContinuation) {
        super(abstractContinuation);
        this.owner = coroutineImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeResult = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }

    public final SuspendingTask owner;
}
