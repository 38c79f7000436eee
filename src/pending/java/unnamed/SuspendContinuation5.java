/*
 * Holds resume state for SessionManager2.runSuspended: invokeSuspend saves the incoming result,
 * sets the sign bit of label and calls runSuspended again with owner and this continuation.
 */
package unnamed;

public final class SuspendContinuation5 extends Continuation3 {
    public CancelReason state;
    public SessionManager2 host;
    public Object result;
    public int label;
    public final SessionManager2 owner;

    public SuspendContinuation5(SessionManager2 owner, Continuation3 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SessionManager2.runSuspended(null, this.owner, this);
    }
}
