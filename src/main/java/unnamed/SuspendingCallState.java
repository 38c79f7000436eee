/*
 * A continuation frame for a suspending call on the controller. Its fields keep values across
 * suspension, and label tracks where execution resumes.
 */
package unnamed;

public final class SuspendingCallState extends AbstractContinuation {
    public SessionController controller;
    public Object connectionSession;
    public SessionStartReason responseListener;
    public String jsonPayload;
    public FailureReason errorCallback;
    public Object result;
    public int label;
    public final SessionController owner;

    public SuspendingCallState(SessionController owner, AbstractContinuation conn) {
        super(conn);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label is set before handleVerificationFailure is entered again, with null
        // arguments and this frame as its continuation.
        this.label |= 0x80000000;
        return this.owner.handleVerificationFailure(null, null, null, null, Coroutines.toKotlin(this));
    }
}
