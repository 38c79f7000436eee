package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A dispatcher that runs its tasks on scheduler with at most parallelism workers at once. Each
 * worker (WorkerRunnable kind 0) takes tasks from the queue until it is empty.
 */
public final class TaskQueue extends CoroutineDispatcher {
    public static final AtomicIntegerFieldUpdater<TaskQueue> workerCountUpdater =
            AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "runningWorkers");

    public final CoroutineDispatcher scheduler;
    public final int parallelism;
    public final Object lock = new Object();
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public volatile int runningWorkers;

    public TaskQueue(CoroutineDispatcher scheduler, int parallelism) {
        this.scheduler = scheduler;
        this.parallelism = parallelism;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        this.queue.add(block);
        synchronized (this.lock) {
            if (this.runningWorkers >= this.parallelism) {
                return;
            }
            workerCountUpdater.incrementAndGet(this);
        }
        Runnable task = nextTask();
        if (task == null) {
            return;
        }
        this.scheduler.dispatch(this, new WorkerRunnable(0, this, task));
    }

    /**
     * The next queued task, or null when the queue is empty, in which case the calling worker
     * gives up its slot.
     */
    public final Runnable nextTask() {
        while (true) {
            Runnable task = this.queue.poll();
            if (task != null) {
                return task;
            }
            synchronized (this.lock) {
                workerCountUpdater.decrementAndGet(this);
                if (this.queue.isEmpty()) {
                    return null;
                }
                workerCountUpdater.incrementAndGet(this);
            }
        }
    }
}
