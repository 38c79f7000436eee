package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

/**
 * Runs the updates of a DataStoreCore one at a time (BackgroundTaskCoroutine kind 3 queues them):
 * messages wait in queue, remaining counts those not consumed yet, and the consumer is launched on
 * scope by the caller that raises remaining from 0.
 */
public abstract class DataStoreActor {
    public final CoroutineContextProvider scope;
    public final Channel<Object> queue = ChannelKt.Channel(Channel.UNLIMITED, BufferOverflow.SUSPEND, null);
    public final AtomicInteger remaining = new AtomicInteger(0);

    public DataStoreActor(CoroutineContextProvider scope) {
        this.scope = scope;
    }

    /** The suspend block that consumes the queued messages until remaining is back at 0. */
    public abstract Function2 consumer();
}
