package unnamed;

import com.google.android.datatransport.runtime.EventInternal;

/**
 * An event as the event store keeps it: its row id, its transport context and the event.
 */
public final class StoredEvent {
    public final long id;
    public final TransportContext context;
    public final EventInternal payload;

    public StoredEvent(long id, TransportContext context, EventInternal payload) {
        this.id = id;
        this.context = context;
        this.payload = payload;
    }
}
