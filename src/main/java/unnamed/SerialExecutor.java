package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.util.Base64;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Provider;

/**
 * The transport runtime's event store, on the SQLite database of its schema manager. It is also
 * the guard of the runtime's critical sections (enqueue runs one inside a database transaction)
 * and the store of its client metrics (events dropped per log source and reason).
 */
public final class SerialExecutor implements EventStore, Executor2, TaskExecutor, MetricsRecorder, TaskRunner, UploadStore {
    public static final int LOCK_RETRY_BACK_OFF_MILLIS = 50;
    public static final long EVENT_CLEAN_UP_AGE_MS = 7L * 24 * 60 * 60 * 1000;
    public static final long MAX_STORAGE_SIZE_IN_BYTES = 10 * 1024 * 1024;
    public static final int MAX_BLOB_BYTE_SIZE_PER_ROW = 80 * 1024;
    public static final Encoding PROTOBUF_ENCODING = Encoding.of("proto");

    public final SQLiteOpenHelper schemaManager;
    public final Provider packageName;
    public final StoreConfig config = StoreConfig.DEFAULT;

    public SerialExecutor(SQLiteOpenHelper schemaManager, Provider packageName) {
        this.schemaManager = schemaManager;
        this.packageName = packageName;
    }

    /**
     * The writable database; while it is locked, opening is retried until the critical section
     * timeout.
     */
    public SQLiteDatabase getDatabase() {
        long start = SystemClock.elapsedRealtime();
        while (true) {
            try {
                return this.schemaManager.getWritableDatabase();
            } catch (SQLiteDatabaseLockedException e) {
                if (SystemClock.elapsedRealtime() >= start + this.config.criticalSectionEnterTimeoutMs) {
                    throw new SynchronizationException("Timed out while trying to open db.", e);
                }
                SystemClock.sleep(LOCK_RETRY_BACK_OFF_MILLIS);
            }
        }
    }

    public Object runInTransaction(Callback2 function) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            Object result = function.invoke(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    public Object runInTransaction(DatabaseFunction function) {
        return runInTransaction((Callback2) function::apply);
    }

    /**
     * Runs the section inside a transaction, which locks the database for the other threads and
     * processes; waits for the lock up to the critical section timeout.
     */
    public Object enqueue(ResultProvider3 section) {
        SQLiteDatabase db = getDatabase();
        long start = SystemClock.elapsedRealtime();
        while (true) {
            try {
                db.beginTransaction();
                break;
            } catch (SQLiteDatabaseLockedException e) {
                if (SystemClock.elapsedRealtime() >= start + this.config.criticalSectionEnterTimeoutMs) {
                    throw new SynchronizationException("Timed out while trying to acquire the lock.", e);
                }
                SystemClock.sleep(LOCK_RETRY_BACK_OFF_MILLIS);
            }
        }
        try {
            Object result = section.getValue();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    public Object execute(ResultProvider3 section) {
        return enqueue(section);
    }

    @Override
    public Object runTask(ResultProvider3 section) {
        return enqueue(section);
    }

    /**
     * Deletes the events stored more than a week ago, counting them as dropped for being too old
     * per log source, and returns how many were deleted.
     */
    @Override
    public int cleanUp() {
        String[] args = {String.valueOf(System.currentTimeMillis() - EVENT_CLEAN_UP_AGE_MS)};
        return (Integer) runInTransaction((Callback2) database -> {
            SQLiteDatabase db = (SQLiteDatabase) database;
            Cursor cursor = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
            try {
                while (cursor.moveToNext()) {
                    recordDrop(cursor.getInt(0), LogEventDropped.Reason.MESSAGE_TOO_OLD, cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
            return db.delete("events", "timestamp_ms < ?", args);
        });
    }

    /**
     * Stores the event with its metadata for the context, its payload inline or, when larger than
     * a row takes, in parts. When the database is full the event is counted as dropped instead;
     * returns the stored event, or null then.
     */
    public StoredEvent persist(TransportContext context, EventInternal event) {
        long rowId = (Long) runInTransaction((Callback2) database -> {
            SQLiteDatabase db = (SQLiteDatabase) database;
            if (isStorageAtLimit(db)) {
                recordDrop(1, LogEventDropped.Reason.CACHE_FULL, event.getTransportName());
                return -1L;
            }
            long contextId = ensureContext(db, context);
            byte[] payload = event.getEncodedPayload().getBytes();
            boolean inline = payload.length <= MAX_BLOB_BYTE_SIZE_PER_ROW;
            ContentValues values = new ContentValues();
            values.put("context_id", contextId);
            values.put("transport_name", event.getTransportName());
            values.put("timestamp_ms", event.getEventMillis());
            values.put("uptime_ms", event.getUptimeMillis());
            values.put("payload_encoding", event.getEncodedPayload().getEncoding().getName());
            values.put("code", event.getCode());
            values.put("num_attempts", 0);
            values.put("inline", inline);
            values.put("payload", inline ? payload : new byte[0]);
            values.put("product_id", event.getProductId());
            values.put("pseudonymous_id", event.getPseudonymousId());
            values.put("experiment_ids_clear_blob", event.getExperimentIdsClear());
            values.put("experiment_ids_encrypted_blob", event.getExperimentIdsEncrypted());
            long eventId = db.insert("events", null, values);
            if (!inline) {
                int parts = (int) Math.ceil((double) payload.length / MAX_BLOB_BYTE_SIZE_PER_ROW);
                for (int i = 1; i <= parts; i++) {
                    ContentValues part = new ContentValues();
                    part.put("event_id", eventId);
                    part.put("sequence_num", i);
                    part.put("bytes", Arrays.copyOfRange(payload, (i - 1) * MAX_BLOB_BYTE_SIZE_PER_ROW, Math.min(i * MAX_BLOB_BYTE_SIZE_PER_ROW, payload.length)));
                    db.insert("event_payloads", null, part);
                }
            }
            for (Map.Entry<String, String> entry : event.getMetadata().entrySet()) {
                ContentValues metadata = new ContentValues();
                metadata.put("event_id", eventId);
                metadata.put("name", entry.getKey());
                metadata.put("value", entry.getValue());
                db.insert("event_metadata", null, metadata);
            }
            return eventId;
        });
        return rowId < 1 ? null : new StoredEvent(rowId, context, event);
    }

    /**
     * The row id of the context in transport_contexts, inserting the row when there is none.
     */
    private static long ensureContext(SQLiteDatabase db, TransportContext context) {
        Long contextId = getContextId(db, context);
        if (contextId != null) {
            return contextId;
        }
        ContentValues values = new ContentValues();
        values.put("backend_name", context.backendName);
        values.put("priority", PriorityMapping.priorityToValue(context.priority));
        values.put("next_request_ms", 0);
        if (context.extras != null) {
            values.put("extras", Base64.encodeToString(context.extras, Base64.DEFAULT));
        }
        return db.insert("transport_contexts", null, values);
    }

    private static boolean isStorageAtLimit(SQLiteDatabase db) {
        return pragma(db, "PRAGMA page_count") * pragma(db, "PRAGMA page_size") >= MAX_STORAGE_SIZE_IN_BYTES;
    }

    private static long pragma(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, new String[0]);
        try {
            cursor.moveToNext();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Up to limit events of the context, oldest rows first, without their metadata.
     */
    public ArrayList loadEvents(SQLiteDatabase db, TransportContext context, int limit) {
        ArrayList events = new ArrayList();
        Long contextId = getContextId(db, context);
        if (contextId == null) {
            return events;
        }
        Cursor cursor = db.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline", "product_id", "pseudonymous_id", "experiment_ids_clear_blob", "experiment_ids_encrypted_blob"},
                "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                boolean inline = cursor.getInt(7) != 0;
                EventInternal.Builder builder = EventInternal.builder()
                        .setTransportName(cursor.getString(1))
                        .setEventMillis(cursor.getLong(2))
                        .setUptimeMillis(cursor.getLong(3));
                String encodingName = cursor.getString(4);
                Encoding encoding = encodingName == null ? PROTOBUF_ENCODING : Encoding.of(encodingName);
                builder.setEncodedPayload(new EncodedPayload(encoding, inline ? cursor.getBlob(5) : readPayload(db, id)));
                if (!cursor.isNull(6)) {
                    builder.setCode(cursor.getInt(6));
                }
                if (!cursor.isNull(8)) {
                    builder.setProductId(cursor.getInt(8));
                }
                if (!cursor.isNull(9)) {
                    builder.setPseudonymousId(cursor.getString(9));
                }
                if (!cursor.isNull(10)) {
                    builder.setExperimentIdsClear(cursor.getBlob(10));
                }
                if (!cursor.isNull(11)) {
                    builder.setExperimentIdsEncrypted(cursor.getBlob(11));
                }
                events.add(new StoredEvent(id, context, builder.build()));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /**
     * The transport contexts that have stored events.
     */
    public ArrayList loadActiveContexts() {
        return (ArrayList) runInTransaction((Callback2) database -> {
            ArrayList contexts = new ArrayList();
            Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
            try {
                while (cursor.moveToNext()) {
                    String extras = cursor.getString(3);
                    contexts.add(new TransportContext(cursor.getString(1), extras == null ? null : Base64.decode(extras, Base64.DEFAULT), PriorityMapping.valueToPriority(cursor.getInt(2))));
                }
            } finally {
                cursor.close();
            }
            return contexts;
        });
    }

    /**
     * The row id of the context in transport_contexts, or null when it has none.
     */
    private static Long getContextId(SQLiteDatabase db, TransportContext context) {
        StringBuilder selection = new StringBuilder("backend_name = ? and priority = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(context.backendName);
        args.add(String.valueOf(PriorityMapping.priorityToValue(context.priority)));
        if (context.extras != null) {
            selection.append(" and extras = ?");
            args.add(Base64.encodeToString(context.extras, Base64.DEFAULT));
        } else {
            selection.append(" and extras is null");
        }
        Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, selection.toString(), args.toArray(new String[0]), null, null, null);
        try {
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The payload of an event stored out of line, joined from its parts in event_payloads.
     */
    private static byte[] readPayload(SQLiteDatabase db, long eventId) {
        Cursor cursor = db.query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (cursor.moveToNext()) {
                byte[] part = cursor.getBlob(0);
                out.write(part, 0, part.length);
            }
            return out.toByteArray();
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds count to the events of the log source dropped for the reason.
     */
    public void recordDrop(long count, LogEventDropped.Reason reason, String logSource) {
        runInTransaction((Callback2) database -> {
            SQLiteDatabase db = (SQLiteDatabase) database;
            String[] args = {logSource, Integer.toString(reason.getNumber())};
            Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args);
            boolean exists;
            try {
                exists = cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
            if (!exists) {
                ContentValues values = new ContentValues();
                values.put("log_source", logSource);
                values.put("reason", reason.getNumber());
                values.put("events_dropped_count", count);
                db.insert("log_event_dropped", null, values);
            } else {
                db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?", new Object[]{count, logSource, reason.getNumber()});
            }
            return null;
        });
    }

    /**
     * The row ids of the stored events as an SQL list, e.g. "(1,2,3)".
     */
    public static String toIdList(Iterable events) {
        StringBuilder sb = new StringBuilder("(");
        Iterator iterator = events.iterator();
        while (iterator.hasNext()) {
            sb.append(((StoredEvent) iterator.next()).id);
            if (iterator.hasNext()) {
                sb.append(',');
            }
        }
        sb.append(')');
        return sb.toString();
    }

    public static String toInClause(Iterable events) {
        return toIdList(events);
    }
}
