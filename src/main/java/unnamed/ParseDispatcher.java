package unnamed;

import java.util.LinkedHashMap;
import java.util.concurrent.Executor;

/**
 * A session's state handle: values posted under a key wait in insertion order, a newer value for a
 * waiting key replacing the older one, and are handed one at a time to the callback on the
 * executor (DispatchRunnable kind 24), so at most one drain runs at a time.
 */
public final class ParseDispatcher {
    public final Object lock = new Object();
    public final LinkedHashMap pending = new LinkedHashMap();
    public boolean running;
    public final Callback2 callback;
    public final Executor executor;

    public ParseDispatcher(Executor executor, Callback2 callback) {
        this.executor = executor;
        this.callback = callback;
    }

    /** Queues value under key and starts a drain unless one is running. */
    public final void post(Object key, Object value) {
        boolean start;
        synchronized (this.lock) {
            this.pending.put(key, value);
            start = !this.running;
            this.running = true;
        }
        if (start) {
            this.executor.execute(new DispatchRunnable(this, 24));
        }
    }
}
