package unnamed;

import com.google.android.datatransport.runtime.EventInternal;

/**
 * Kind 2, run under the transport runtime's guard: stores the decorated event for its transport
 * context and schedules the context's upload as a first attempt.
 */
public final class SendTask implements ResultProvider3 {
    public final BackendExecutor scheduler;
    public final TransportContext transportContext;
    public final EventInternal event;
    public final int kind;

    public SendTask(BackendExecutor scheduler, TransportContext transportContext, EventInternal event, int kind) {
        this.scheduler = scheduler;
        this.transportContext = transportContext;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public Object getValue() {
        ((SerialExecutor) this.scheduler.clock).persist(this.transportContext, this.event);
        this.scheduler.eventSink.schedule(this.transportContext, 1, false);
        return null;
    }
}
