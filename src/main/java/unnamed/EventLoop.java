package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;

/**
 * The dispatcher of a thread that runs its coroutines itself, as runBlocking does: dispatched
 * blocks wait in a queue until the thread takes them in processNextEvent. The use count tells how
 * many runners use the loop; unconfined uses count WEIGHT times more than others.
 */
public class EventLoop extends CoroutineDispatcher {
    /** The use count of one unconfined user. */
    public static final int WEIGHT = 32;

    public final Thread thread;
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public long useCount;
    public boolean shared;

    /** Unconfined tasks resumed while this thread already runs one; they run in turn, not nested. */
    public java.util.ArrayDeque<Runnable> unconfinedQueue;

    public EventLoop(Thread thread) {
        this.thread = thread;
    }

    /** Runs the next queued unconfined task; false when none is queued. */
    public final boolean processUnconfinedEvent() {
        java.util.ArrayDeque<Runnable> queue = this.unconfinedQueue;
        Runnable task = queue == null ? null : queue.pollFirst();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }

    public static long delta(boolean unconfined) {
        return unconfined ? 1L << WEIGHT : 1L;
    }

    public final void incrementUseCount(boolean unconfined) {
        this.useCount += delta(unconfined);
        if (!unconfined) {
            this.shared = true;
        }
    }

    public final void decrementUseCount(boolean unconfined) {
        this.useCount -= delta(unconfined);
        if (this.useCount > 0 || !this.shared) {
            return;
        }
        // The last user is gone: the thread's loop is dropped, so the next runner gets a new one.
        if (ThreadLocalEventLoop.threadLocal.get() == this) {
            ThreadLocalEventLoop.threadLocal.remove();
        }
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        this.queue.add(block);
        if (Thread.currentThread() != this.thread) {
            LockSupport.unpark(this.thread);
        }
    }

    /**
     * Runs the next queued block, if any, and answers how long the thread may park before looking
     * again: 0 while blocks wait, else Long.MAX_VALUE until one is dispatched.
     */
    public long processNextEvent() {
        Runnable block = this.queue.poll();
        if (block != null) {
            block.run();
        }
        return this.queue.isEmpty() ? Long.MAX_VALUE : 0L;
    }
}
