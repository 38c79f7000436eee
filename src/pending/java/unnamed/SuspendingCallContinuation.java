/*
 * Continuation for SuspendingCallHost.performCall. invokeSuspend records the result, sets the sign
 * bit of label and calls performCall again with null and zero arguments and this continuation.
 * This class itself writes only result and label.
 */
package unnamed;

public final class SuspendingCallContinuation extends AbstractContinuation {
    public SuspendingCallHost savedHost;
    public String savedText;
    public long savedTime;
    public Object result;
    public int label;
    public final SuspendingCallHost owner;

    public SuspendingCallContinuation(SuspendingCallHost owner, AbstractContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.performCall(null, null, null, null, 0L, this);
    }
}
