package unnamed;

import java.util.concurrent.Executor;

/**
 * Dispatcher and executor for blocking I/O work, backed by a limited view of the unbounded
 * I/O dispatcher. Its parallelism is read from the "kotlinx.coroutines.io.parallelism"
 * property and defaults to at least 64.
 */
public final class IoDispatcher extends BaseCloseableStore implements Executor {

    public static final IoDispatcher INSTANCE = new IoDispatcher();
    public static final CoroutineDispatcher ioDispatcher;

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        ioDispatcher.dispatch(context, block);
    }

    @Override
    public final void execute(Runnable command) {
        // Executor calls are dispatched with an empty coroutine context.
        dispatch(EmptyCoroutineContext.INSTANCE, command);
    }

    @Override
    public final void close() {
        // The shared instance cannot be closed; this always throws.
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }

    static {
        // The default parallelism is the larger of the processor count and 64: 8 processors give
        // 64, 128 give 128. The named property can replace it.
        int coreSize = Math.max(SystemLimits.availableProcessors, 64);
        ioDispatcher = UnboundedIoDispatcher.INSTANCE
            .withParallelism(ViewUtils2.getIntProperty(coreSize, 12, "kotlinx.coroutines.io.parallelism"));
    }
}
