/*
 * Continuation wrapper for undispatched execution that saves and restores thread-context state
 * around resumption. The constructor adds UndispatchedMarker to the context and, when no
 * dispatcher is present, stores the prior thread-context state in a thread-local pair. afterResume
 * restores any saved state, installs the continuation's thread context, resumes, then undoes the
 * installation unless canSkipRestore reports otherwise.
 */
package unnamed;

public final class ThreadLocalContinuation extends ScopedCoroutineBase {
    public final ThreadLocal contextHolder;
    /**
     * Set once any state is saved, so restoreThreadLocal can skip the ThreadLocal when nothing was
     * ever stored.
     */
    private volatile boolean threadLocalIsSet;

    public ThreadLocalContinuation(
            Continuation4 continuation,
            CoroutineContext context) {
        super(continuation,
                context.get(UndispatchedMarker.INSTANCE) == null ? context.plus(UndispatchedMarker.INSTANCE) : context);
        contextHolder = new ThreadLocal();
        // Without a dispatcher, remember the current thread context so it can be restored later.
        if (!(continuation.getContext().get(CompatHelper.INTERCEPTOR_KEY) instanceof CoroutineDispatcher)) {
            // Updating and immediately restoring captures the previous state as oldValue without
            // leaving a change behind.
            final Object oldValue = SdkHelpers.updateThreadContext(context, null);
            SdkHelpers.restoreThreadContext(context, oldValue);
            saveThreadLocal(context, oldValue);
        }
    }

    @Override
    public void onComplete() {
        restoreThreadLocal();
    }

    public final boolean canSkipRestore() {
        // Returns false only when state was saved here and the thread-local is already empty; in
        // that case afterResume skips its own restore. The thread-local is cleared in both cases.
        final boolean isSet = threadLocalIsSet && contextHolder.get() == null;
        contextHolder.remove();
        return !isSet;
    }

    public final void restoreThreadLocal() {

        if (threadLocalIsSet) {
            ObjectPair snapshot = (ObjectPair) contextHolder.get();
            if (snapshot != null) {
                Object prevState = snapshot.second;
                SdkHelpers.restoreThreadContext((CoroutineContext) snapshot.first, prevState);
            }
            contextHolder.remove();
        }
    }

    public final void saveThreadLocal(CoroutineContext context, Object prevState) {
        threadLocalIsSet = true;
        contextHolder.set(new ObjectPair(context, prevState));
    }

    @Override
    public void afterResume(Object result) {
        restoreThreadLocal();
        Object proxyValue = AnalyticsUtils.unwrapValue(result);
        Continuation4 continuation = this.continuation;
        CoroutineContext context = continuation.getContext();
        ThreadLocalContinuation threadLocalAwareContinuation;
        Object updatedState = SdkHelpers.updateThreadContext(context, null);
        // NO_THREAD_ELEMENTS means the context installed nothing, so no completion is looked up.
        if (SdkHelpers.NO_THREAD_ELEMENTS != updatedState) {
            threadLocalAwareContinuation = HashCombiner.updateUndispatchedCompletion(continuation, context, updatedState);
        } else {
            threadLocalAwareContinuation = null;
        }

        try {
            // Because this call is inside the try, the thread context is put back even if
            // resumption throws.
            continuation.resumeWith(proxyValue);
        } finally {
            if (threadLocalAwareContinuation == null || threadLocalAwareContinuation.canSkipRestore()) {
                SdkHelpers.restoreThreadContext(context, updatedState);
            }
        }
    }
}
