/*
 * Groups a LifecycleManager with a ReentrantLock, a job slot that starts null, and a ready flag
 * copied from RideOfferUtil.initialized at construction. Both constructor arguments must be
 * non-null.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class LifecycleScopeHolder {
    public LaunchedCoroutine job;
    public final LifecycleManager lifecycleManager;
    public final ReentrantLock lock;
    public boolean ready;

    public LifecycleScopeHolder(LifecycleManager lifecycleManager, CoroutineContextProvider scope) {
        Preconditions.checkNotNullParameter(lifecycleManager, "lifecycleManager");
        Preconditions.checkNotNullParameter(scope, "scope");
        this.lifecycleManager = lifecycleManager;
        this.lock = new ReentrantLock();
        this.ready = RideOfferUtil.initialized;
    }
}
