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
    public final BitmapScaler eventSink;
    public final ClockSource clock;
    public final Executor2 idGenerator;

    public BackendExecutor(Executor executor, TransportBackendRegistry registry, BitmapScaler eventSink, ClockSource clock, Executor2 idGenerator) {
        this.executor = executor;
        this.encoder = registry;
        this.eventSink = eventSink;
        this.clock = clock;
        this.idGenerator = idGenerator;
    }

}
