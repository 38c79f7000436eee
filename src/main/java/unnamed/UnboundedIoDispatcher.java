package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Dispatcher for blocking work with no bound on its threads; Dispatchers.IO is a limited view of it. */
public final class UnboundedIoDispatcher extends CoroutineDispatcher {
    public static final UnboundedIoDispatcher INSTANCE = new UnboundedIoDispatcher();

    public final AtomicInteger threadCount = new AtomicInteger();
    public final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "DefaultDispatcher-io-" + threadCount.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private UnboundedIoDispatcher() {
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        pool.execute(block);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
