package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Only holds the executor, backend registry, event sink, clock and id source. LOGGER is named
 * after TransportFactory, not this class.
 */
public final class BackendExecutor implements Scheduler {
    public static final Logger LOGGER = Logger.getLogger(TransportFactory.class.getName());
    public final Executor executor;
    public final TransportBackendRegistry encoder;
    public final ExistingUploadHandler eventSink;
    public final EventStore clock;
    public final Executor2 idGenerator;

    public BackendExecutor(Executor executor, TransportBackendRegistry registry, ExistingUploadHandler eventSink, EventStore clock, Executor2 idGenerator) {
        this.executor = executor;
        this.encoder = registry;
        this.eventSink = eventSink;
        this.clock = clock;
        this.idGenerator = idGenerator;
    }

    /**
     * Jobs run on the shared executor as they are queued: there is no queue of its own to start.
     */
    @Override
    public void start() {
    }

    /**
     * The executor is shared with the rest of the runtime, so it is not shut down here.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void enqueue(ScheduledJob job) {
        this.executor.execute(job);
    }

}
