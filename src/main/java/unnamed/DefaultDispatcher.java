package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** The default dispatcher: a pool of DispatcherConfig.poolSize daemon threads for CPU work. */
public final class DefaultDispatcher extends CoroutineDispatcher {
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    public final AtomicInteger threadCount = new AtomicInteger();
    public final ExecutorService pool = Executors.newFixedThreadPool(DispatcherConfig.poolSize, runnable -> {
        Thread thread = new Thread(runnable, "DefaultDispatcher-worker-" + threadCount.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private DefaultDispatcher() {
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        pool.execute(block);
    }

    @Override
    public final String toString() {
        return "Dispatchers.Default";
    }
}
