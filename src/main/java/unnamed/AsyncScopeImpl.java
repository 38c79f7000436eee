package unnamed;

/** The scope that newScopeWithJob builds: a context that always holds a Job, so it can be cancelled. */
public final class AsyncScopeImpl extends TaskScope {
    public AsyncScopeImpl(CoroutineContext context) {
        super(context);
    }
}
