package unnamed;

/**
 * The base of coroutines that run a block inside their caller's scope (kotlinx's ScopeCoroutine):
 * the final state goes back to the caller's continuation.
 */
public class ScopedCoroutineBase extends CoroutineBase {
    public final Continuation4 continuation;

    public ScopedCoroutineBase(Continuation4 continuation, CoroutineContext context) {
        super(context, true);
        this.continuation = continuation;
    }

    @Override
    public void afterResume(Object state) {
        this.continuation.resumeWith(AnalyticsUtils.unwrapValue(state));
    }

    /** Runs once the block has completed, before its result is handed on. */
    public void onComplete() {
    }
}
