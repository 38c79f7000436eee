package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

/**
 * A value shared across the SDK that may not be set yet. While it is not initialized, work that
 * needs it is queued (enqueue) instead of run; once initialized, readers take the value directly.
 * The process-wide holder sits in sharedReference.
 */
public final class SharedValueHolder {
    public static final AtomicReference<SharedValueHolder> sharedReference = new AtomicReference<>();

    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final AtomicReference<Object> value = new AtomicReference<>();
    public final ConcurrentLinkedQueue<Function1> pending = new ConcurrentLinkedQueue<>();

    /** Queues an action to run on the value once it is set. */
    public final void enqueue(Function1 action) {
        pending.add(action);
    }
}
