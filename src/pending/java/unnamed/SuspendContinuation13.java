/*
 * Suspension state for a call into ay.decodeFrame. invokeSuspend stores the resumed value in
 * result, sets the sign bit of label while keeping its lower bits, and then calls decodeFrame
 * again with the owner, passing this object so the call can pick up where it left off.
 */
package unnamed;

public final class SuspendContinuation13 extends AbstractContinuation {
    public ay delegate;
    public byte[] buffer;
    public Object result;
    public int label;
    public final ay owner;

    public SuspendContinuation13(ay securityManager, AbstractContinuation abstractContinuation) {
        super(abstractContinuation);
        this.owner = securityManager;
    }

    @Override // unnamed.AbstractContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ay.decodeFrame(this.owner, null, 0, 0, this);
    }
}
