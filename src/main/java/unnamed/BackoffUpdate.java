package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Inside an event store transaction, records when a transport context may next send: updates its
 * row of transport_contexts, or inserts the row when there is none.
 */
public final class BackoffUpdate implements Callback2 {
    public final long nextRequestMillis;
    public final TransportContext transportContext;

    public BackoffUpdate(long nextRequestMillis, TransportContext transportContext) {
        this.nextRequestMillis = nextRequestMillis;
        this.transportContext = transportContext;
    }

    @Override
    public final Object invoke(Object database) {
        SQLiteDatabase db = (SQLiteDatabase) database;
        String backendName = this.transportContext.backendName;
        String priority = String.valueOf(PriorityMapping.priorityToValue(this.transportContext.priority));
        ContentValues values = new ContentValues();
        values.put("next_request_ms", this.nextRequestMillis);
        int updated = db.update("transport_contexts", values, "backend_name = ? and priority = ?", new String[]{backendName, priority});
        if (updated < 1) {
            values.put("backend_name", backendName);
            values.put("priority", priority);
            db.insert("transport_contexts", null, values);
        }
        return null;
    }
}
