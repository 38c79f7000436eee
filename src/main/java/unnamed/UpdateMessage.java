package unnamed;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CompletableDeferred;

/**
 * One update queued on a DataStoreActor (BackgroundTaskCoroutine kind 3): the transform, the
 * deferred that gets the new data, the state seen when it was queued and the caller's context.
 */
public final class UpdateMessage {
    public final Function2 transform;
    public final CompletableDeferred<Object> ack;
    public final DataStoreState lastState;
    public final CoroutineContext callerContext;

    public UpdateMessage(Function2 transform, CompletableDeferred<Object> ack, DataStoreState lastState, CoroutineContext callerContext) {
        this.transform = transform;
        this.ack = ack;
        this.lastState = lastState;
        this.callerContext = callerContext;
    }
}
