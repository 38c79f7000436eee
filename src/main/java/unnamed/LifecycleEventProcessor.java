package unnamed;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

/**
 * Processes lifecycle events one at a time from its channel (the event loop is
 * BackgroundTaskCoroutine kind 16): a state event is recorded as lastState and, by the state's
 * ordinal, published as a TimestampSignal or handled at its time; the other kinds of event go to
 * their handler. What each handler does is up to the processor; each suspending one returns its
 * result or COROUTINE_SUSPENDED.
 */
public abstract class LifecycleEventProcessor {
    public final Channel<Object> events = ChannelKt.Channel(Channel.UNLIMITED, BufferOverflow.SUSPEND, null);
    public volatile Enum lastState;

    public abstract Object publish(TimestampSignal signal, Continuation4 continuation);

    public abstract Object onStateAt(long timestamp, Continuation4 continuation);

    public abstract Object convertEvent(LifecycleConvertibleEvent event);

    public abstract void apply(Object converted);

    public abstract Object onSignal(Continuation4 continuation);

    public abstract Object onPayload(LifecyclePayloadEvent event, Continuation4 continuation);

    public abstract void onDirect(LifecycleDirectEvent event);

    public abstract void onPublished();

    public static Object handleStateAt(LifecycleEventProcessor processor, long timestamp, Continuation4 continuation) {
        return processor.onStateAt(timestamp, continuation);
    }

    public static Object convert(LifecycleEventProcessor processor, LifecycleConvertibleEvent event) {
        return processor.convertEvent(event);
    }

    public static void applyConverted(LifecycleEventProcessor processor, Object converted) {
        processor.apply(converted);
    }

    public static Object handleSignal(LifecycleEventProcessor processor, Continuation4 continuation) {
        return processor.onSignal(continuation);
    }

    public static Object handlePayload(LifecycleEventProcessor processor, LifecyclePayloadEvent event, Continuation4 continuation) {
        return processor.onPayload(event, continuation);
    }

    public static void handleDirect(LifecycleEventProcessor processor, LifecycleDirectEvent event) {
        processor.onDirect(event);
    }

    public static void afterPublish(LifecycleEventProcessor processor) {
        processor.onPublished();
    }
}
