package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The collectors of the lifecycle state flow (LifecycleManager.statusFlow), one class for several
 * owners; kind picks what is done with each state. Kind 3 (SuspendTask kind 8): the
 * LifecycleScopeHolder is ready while a session runs. Kind 4 (SuspendTask kind 9): each state goes
 * into the Repository's start queue, so it is handled in order with the starts.
 */
public final class FlowCollector implements kotlinx.coroutines.flow.FlowCollector<Object> {
    public final Object owner;
    public final int kind;

    public FlowCollector(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) {
        return emit(value, (Continuation4) null);
    }

    /** The same, for callers of this code's coroutine runtime; no kind suspends. */
    public Object emit(Object value, Continuation4 continuation) {
        switch (kind) {
            case 3: {
                LifecycleScopeHolder holder = (LifecycleScopeHolder) this.owner;
                holder.lock.lock();
                try {
                    holder.ready = value instanceof RunningState;
                } finally {
                    holder.lock.unlock();
                }
                break;
            }
            case 4:
                ((Repository) this.owner).enqueueSynchronized(value);
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
