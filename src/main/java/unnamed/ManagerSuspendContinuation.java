/*
 * Saves the state of a suspended LifecycleManager.clearQueuedSession call: its fields keep locals
 * across suspension, and label records the resume point. On resumption, invokeSuspend stores the
 * result, sets label's sign bit and calls clearQueuedSession again with this object.
 */
package unnamed;

public final class ManagerSuspendContinuation extends Continuation3 {
    public kotlinx.coroutines.sync.Mutex holder;
    public LifecycleManager manager;
    public String key;
    public Object result;
    public int label;
    public final /* synthetic */ LifecycleManager owner;

    public ManagerSuspendContinuation(LifecycleManager lifecycleManager, Continuation3 continuation) {
        super(continuation);
        this.owner = lifecycleManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.clearQueuedSession(null, Coroutines.toKotlin(this));
    }
}
