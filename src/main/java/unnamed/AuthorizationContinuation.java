/*
 * Continuation frame that resumes UploadAuthorizer.requestBackendAuthorization. It stores the
 * resumed value, sets the sign bit of label while keeping its lower bits, and re-enters that
 * method with itself.
 */
package unnamed;

public final class AuthorizationContinuation extends AbstractContinuation {
    
    public final UploadAuthorizer owner;
    public int label;
    public Object state;
    public UploadAuthorizer scratch;

    public AuthorizationContinuation(UploadAuthorizer auth, AbstractContinuation cont) {
        super(cont);
        this.owner = auth;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.state = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestBackendAuthorization(Coroutines.toKotlin(this));
    }
}
