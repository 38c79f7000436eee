/*
 * A continuation frame for the gateway's markCancelled call. Its fields keep values across
 * suspension, and label records the resume point.
 */
package unnamed;

public final class SuspendingUpdateState extends AbstractContinuation {
    public CancelGateway gateway;
    public String sessionId;
    public Object updated;
    public CancelReason errors;
    public Object result;

    public String errorMessage;
    public long remaining;
    public int label;
    public final CancelGateway owner;

    public SuspendingUpdateState(CancelGateway owner, AbstractContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label is set before markCancelled is entered again, with null and zero
        // arguments and this frame as its continuation.
        this.label |= 0x80000000;
        return this.owner.markCancelled(null, null, null, 0L, Coroutines.toKotlin(this));
    }
}
