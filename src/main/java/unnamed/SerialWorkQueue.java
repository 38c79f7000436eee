package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.Unit;

/**
 * Items worked through in order on one daemon thread of the queue's own: offer adds an item and
 * has that thread run drain, which takes the items.
 */
public abstract class SerialWorkQueue<T> {
    final ConcurrentLinkedQueue<T> items = new ConcurrentLinkedQueue<>();
    private final ExecutorService worker;

    protected SerialWorkQueue(String threadName) {
        worker = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, threadName);
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Adds the item and has the queue's thread take it; Unit, or Failure2 if the thread refuses work. */
    public Object offer(T item) {
        items.add(item);
        try {
            worker.execute(this::drain);
        } catch (RuntimeException e) {
            items.remove(item);
            return new Failure2(e);
        }
        return Unit.INSTANCE;
    }

    protected abstract void drain();
}
