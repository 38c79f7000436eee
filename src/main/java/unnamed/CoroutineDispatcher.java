package unnamed;

import java.util.ArrayDeque;

/** Base of this runtime's dispatchers: runs the blocks of coroutines on threads of its choice. */
public abstract class CoroutineDispatcher extends AbstractContextElement implements ContinuationInterceptor {
    /** The key under which a dispatcher is stored in a context. */
    public static final ContextKey key = CompatHelper.INTERCEPTOR_KEY;

    public CoroutineDispatcher() {
        super(key);
    }

    /** Runs block later on a thread of this dispatcher. */
    public abstract void dispatch(CoroutineContext context, Runnable block);

    /** Whether a coroutine must be dispatched to resume, or may go on in the current thread. */
    public boolean isDispatchNeeded(CoroutineContext context) {
        return true;
    }

    /** A view of this dispatcher that runs at most parallelism blocks at once. */
    public CoroutineDispatcher withParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
        return new Limited(this, parallelism);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    /** Queues the blocks and hands at most parallelism of them at a time to the dispatcher beneath. */
    public static final class Limited extends CoroutineDispatcher {
        public final CoroutineDispatcher dispatcher;
        public final int parallelism;
        public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
        public int running;

        public Limited(CoroutineDispatcher dispatcher, int parallelism) {
            this.dispatcher = dispatcher;
            this.parallelism = parallelism;
        }

        @Override
        public void dispatch(CoroutineContext context, Runnable block) {
            synchronized (queue) {
                queue.add(block);
                if (running >= parallelism) {
                    return;
                }
                running++;
            }
            dispatcher.dispatch(this, new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        Runnable next;
                        synchronized (queue) {
                            next = queue.poll();
                            if (next == null) {
                                running--;
                                return;
                            }
                        }
                        try {
                            next.run();
                        } catch (Throwable t) {
                            Thread thread = Thread.currentThread();
                            thread.getUncaughtExceptionHandler().uncaughtException(thread, t);
                        }
                    }
                }
            });
        }

        @Override
        public String toString() {
            return dispatcher + ".limitedParallelism(" + parallelism + ")";
        }
    }
}
