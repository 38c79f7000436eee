/*
 * Holds a coroutine context and lazily wraps itself with the dispatcher found in that context.
 * intercepted() builds the wrapper on first use and caches it in a transient field.
 * releaseIntercepted() waits until the wrapper's state leaves the claimed marker, releases any
 * cancellable continuation stored there, and then swaps the cache for a completion marker. The
 * context must be non-null whenever getContext() is called.
 */
package unnamed;

public abstract class AbstractContinuation extends BaseContinuation {
    private final CoroutineContext _context;
    /**
     * Null until intercepted() first runs, then this object or an InterceptedContinuation, and
     * CompletedMarker.INSTANCE after release.
     */
    private transient Continuation4 intercepted;

    public AbstractContinuation(Continuation4 resultContinuation) {
        // A null resultContinuation gives a null context, and any later getContext() call then
        // fails its null check.
        this(resultContinuation, resultContinuation != null ? resultContinuation.getContext() : null);
    }

    public AbstractContinuation(Continuation4 resultContinuation, CoroutineContext coroutineContext) {
        super(resultContinuation);
        this._context = coroutineContext;
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext context = this._context;
        Preconditions.checkNotNull(context);
        return context;
    }

    /**
     * The first call looks up the interceptor under INTERCEPTOR_KEY and casts it to
     * CoroutineDispatcher, so an interceptor of any other type throws here. Later calls return the
     * cached value, including the completion marker after release.
     */
    public final Continuation4 intercepted() {
        Continuation4 c = this.intercepted;
        if (c == null) {
            CoroutineContext context = getContext();
            ContinuationInterceptor interceptor = (ContinuationInterceptor) context.get(CompatHelper.INTERCEPTOR_KEY);
            Continuation4 u;
            if (interceptor != null) {
                CoroutineDispatcher d = (CoroutineDispatcher) interceptor;
                u = new InterceptedContinuation(d, this);
            } else {
                u = this;
            }
            this.intercepted = u;
            return u;
        }
        return c;
    }

    @Override
    public void releaseIntercepted() {
        Continuation4 c = this.intercepted;
        // Only a wrapper built by intercepted() has state to release; when the cache holds this
        // object, no interceptor was found.
        if (c != null && c != this) {
            CoroutineContext context = getContext();
            ContextElement element = context.get(CompatHelper.INTERCEPTOR_KEY);
            Preconditions.checkNotNull(element);
            ContinuationInterceptor interceptor = (ContinuationInterceptor) element;
            InterceptedContinuation g = (InterceptedContinuation) c;
            // Busy-waits while the state still holds the claimed marker
            while (InterceptedContinuation.stateUpdater.get(g) == AppHelper.REUSABLE_CLAIMED) {
            }
            // The state is read again once the marker has cleared, and only a Continuation3 found
            // there is released.
            Object obj = InterceptedContinuation.stateUpdater.get(g);
            Continuation3 cancellable = obj instanceof Continuation3 ? (Continuation3)obj : null;
            if (cancellable != null) {
                cancellable.release();
            }
        }
        // The marker is stored even when nothing was released, so a later intercepted() returns it
        // instead of building a new wrapper.
        this.intercepted = CompletedMarker.INSTANCE;
    }
}
