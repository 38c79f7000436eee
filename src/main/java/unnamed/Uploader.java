package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.backends.BackendRequest;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.backends.TransportBackend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Sends the stored events of a transport context to its backend, batch by batch, and records the
 * outcome in the event store. The event store also serves as the client metrics store (metricsRecorder)
 * and its guard runs the store work in critical sections.
 */
public final class Uploader {
    public final Context context;
    public final TransportBackendRegistry backendRegistry;
    public final Object eventStore;
    public final Object scheduler;
    public final Executor executor;
    public final Object guard;
    public final Object clock;
    public final Object uptimeClock;
    public final Object metricsRecorder;

    public Uploader(Context context, TransportBackendRegistry backendRegistry, Object eventStore, Object scheduler, Executor executor, Executor2 guard, TimeSource clock, TimeSource uptimeClock, Object metricsRecorder) {
        this.context = context;
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.scheduler = scheduler;
        this.executor = executor;
        this.guard = guard;
        this.clock = clock;
        this.uptimeClock = uptimeClock;
        this.metricsRecorder = metricsRecorder;
    }

    /**
     * Uploads until the context has no stored events left. A transient error marks the batch as
     * failed, backs the context off and schedules the next attempt; any other answer removes the
     * batch, and an invalid payload counts its events as dropped per log source. Finally the
     * context's next request time is set from the longest wait the backend asked for.
     */
    public BackendResponse performUpload(TransportContext transportContext, int attemptNumber) {
        SerialExecutor store = (SerialExecutor) (EventStore) this.eventStore;
        SerialExecutor criticalSections = (SerialExecutor) this.guard;
        TransportBackend backend = this.backendRegistry.getBackend(transportContext.backendName);
        long maxNextRequestWaitMillis = 0;
        BackendResponse response = BackendResponse.ok(maxNextRequestWaitMillis);
        while (true) {
            List batch = (List) store.runInTransaction(new CallbackAdapter(6, store, transportContext));
            if (batch.isEmpty()) {
                break;
            }
            if (backend == null) {
                // No backend of that name: the batch can never be sent, so it is deleted.
                response = BackendResponse.fatalError();
            } else {
                ArrayList<EventInternal> events = new ArrayList<>();
                for (Object stored : batch) {
                    Object event = ((StoredEvent) stored).payload;
                    events.add((EventInternal) event);
                }
                response = backend.send(BackendRequest.builder().setEvents(events).setExtras(transportContext.extras).build());
            }
            if (response.getStatus() == BackendResponse.Status.TRANSIENT_ERROR) {
                criticalSections.enqueue(new CrashlyticsNativeSessionTask(this, batch, transportContext, maxNextRequestWaitMillis));
                ((ExistingUploadHandler) this.scheduler).schedule(transportContext, attemptNumber + 1, true);
                return response;
            }
            criticalSections.enqueue(new CallbackAdapter(8, this, batch));
            if (response.getStatus() == BackendResponse.Status.OK) {
                maxNextRequestWaitMillis = Math.max(maxNextRequestWaitMillis, response.getNextRequestWaitMillis());
            } else if (response.getStatus() == BackendResponse.Status.INVALID_PAYLOAD) {
                HashMap<String, Integer> dropped = new HashMap<>();
                for (Iterator iterator = batch.iterator(); iterator.hasNext(); ) {
                    Object event = ((StoredEvent) iterator.next()).payload;
                    String logSource = ((EventInternal) event).getTransportName();
                    Integer count = dropped.get(logSource);
                    dropped.put(logSource, count == null ? 1 : count + 1);
                }
                criticalSections.enqueue(new CallbackAdapter(9, this, dropped));
            }
        }
        long nextRequestMillis = ((TimeSource) this.clock).getCurrentTimeMillis() + maxNextRequestWaitMillis;
        store.runInTransaction(new BackoffUpdate(nextRequestMillis, transportContext));
        return response;
    }
}
