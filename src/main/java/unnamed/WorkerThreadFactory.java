package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the pool's worker threads arch_disk_io_0, arch_disk_io_1, ... */
public final class WorkerThreadFactory implements ThreadFactory {
    public final AtomicInteger threadId = new AtomicInteger(0);

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName("arch_disk_io_" + this.threadId.getAndIncrement());
        return thread;
    }
}
