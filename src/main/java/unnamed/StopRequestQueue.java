package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.Unit;

/**
 * The session stop requests (SessionUtils.requestSessionStop), worked through in order on one
 * thread of their own: each request's job is cancelled. A request the queue refuses is launched on
 * scope instead.
 */
public final class StopRequestQueue {
    /** The process's stop queue. */
    public static final StopRequestQueue INSTANCE = new StopRequestQueue();

    public final AsyncScopeImpl scope =
            AnalyticsUtils.newScopeWithJob(Preconditions.plus(new ExceptionHandler(), DefaultConfigs.defaultSettings));
    final ConcurrentLinkedQueue<StopRequest> items = new ConcurrentLinkedQueue<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "session-stop-queue");
        thread.setDaemon(true);
        return thread;
    });

    /** Adds the request and has the queue's thread take it; Unit, or Failure2 if the thread refuses work. */
    public Object offer(StopRequest request) {
        items.add(request);
        try {
            worker.execute(this::drain);
        } catch (RuntimeException e) {
            items.remove(request);
            return new Failure2(e);
        }
        return Unit.INSTANCE;
    }

    private void drain() {
        StopRequest request;
        while ((request = items.poll()) != null) {
            request.handle.cancel(null);
        }
    }
}
