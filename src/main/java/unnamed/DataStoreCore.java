package unnamed;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The core of a data store (BackgroundTaskCoroutine kinds 2 and 3): the scope its reads and
 * updates run in, the flow of its states and the actor that serialises updates. How the data is
 * read and written is up to the store.
 */
public abstract class DataStoreCore {
    public final CoroutineContextProvider scope;
    public final MutableStateFlow<Object> states = StateFlowKt.MutableStateFlow(StateUninitialized.INSTANCE);
    public final DataStoreActor actor;

    public DataStoreCore(CoroutineContextProvider scope, DataStoreActor actor) {
        this.scope = scope;
        this.actor = actor;
    }

    /** The state now held. */
    public final DataStoreState current() {
        return (DataStoreState) this.states.getValue();
    }

    /** The suspend block that reads the state to start a collection from, run on scope's context. */
    public abstract Function2 readStateTask();

    /** Called when a collector of the data starts. */
    public abstract void onCollectorAdded();

    /** Called when a collector of the data ends. */
    public abstract void onCollectorRemoved();
}
