package unnamed;

/**
 * Kotlin coroutine continuation for {@code EglCore.resume(..)} — wraps the outer continuation and simply
 * calls back into {@code resume} (flagged) when it resumes.
 */
public final class StateContinuation extends AbstractContinuation {
    public final EglCore owner;
    /**
     * Hold locals across a suspension so that resume can restore them.
     */
    public kotlinx.coroutines.sync.Mutex savedState;
    public EglCore savedOwner;
    public Object result;
    public int label;

    public StateContinuation(EglCore owner, AbstractContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells resume that it is being re-entered from this continuation.
        this.label |= Integer.MIN_VALUE;
        return owner.resume(this);
    }
}
