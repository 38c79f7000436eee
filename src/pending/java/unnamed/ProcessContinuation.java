package unnamed;

/**
 * Kotlin coroutine continuation for {@code SessionUploader2.sendRequest(..)} — wraps the outer
 * continuation and calls back into {@code sendRequest} (flagged) when it resumes.
 */
public final class ProcessContinuation extends AbstractContinuation {
    public final SessionUploader2 owner;
    public Object result;
    public int label;

    public ProcessContinuation(SessionUploader2 owner, AbstractContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so sendRequest reuses this continuation rather
        // than wrapping a new one. The other arguments are placeholders.
        this.label |= Integer.MIN_VALUE;
        return owner.sendRequest(null, null, 0, 0, null, null, null, null, null, false, null, 0, 0, this);
    }
}
