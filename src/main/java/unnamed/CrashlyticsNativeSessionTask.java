/*
 * Serves two unrelated jobs through three shared Object slots and one long, and each constructor
 * fills the slots for one job. An instance built from an uploader, event ids and a transport
 * context acts as a ResultProvider3: getValue bumps the attempt count of those events and records
 * when the transport may next send. An instance built from two strings, a timestamp and static
 * session data acts as a DeferredHandler and forwards them to the native component proxy once a
 * provider arrives. Each method casts the slots to its own job's types, so call it only on an
 * instance from the matching constructor.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class CrashlyticsNativeSessionTask implements Deferred.DeferredHandler, ResultProvider3 {

    public final Object target;

    public final Object events;
    public final Object sessionInfo;

    public final long timestampOffset;

    public CrashlyticsNativeSessionTask(Uploader uploader, Iterable iterable, TransportContext transportContext, long delay) {
        this.target = uploader;
        this.events = iterable;
        this.sessionInfo = transportContext;
        this.timestampOffset = delay;
    }

    public CrashlyticsNativeSessionTask(String sessionId, String appId, long timestamp, StaticSessionData staticData) {
        this.target = sessionId;
        this.events = appId;
        this.timestampOffset = timestamp;
        this.sessionInfo = staticData;
    }

    @Override
    public Object getValue() {
        Uploader uploader = (Uploader) target;
        Iterable iterable = (Iterable) events;
        TransportContext transportContext = (TransportContext) sessionInfo;
        SerialExecutor serialExecutor = (SerialExecutor) (EventStore) uploader.eventStore;
        // With no event ids the attempt-count update is skipped, but the backoff below is still
        // written.
        if (iterable.iterator().hasNext()) {
            String sqlPrefix = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in ";
            String selectionArgs = SerialExecutor.toInClause(iterable);
            String fullSql = sqlPrefix + selectionArgs;
            serialExecutor.runInTransaction(new CallbackAdapter(5, serialExecutor, fullSql));
        }
        // The next request time is the clock's current time plus the stored offset, e.g. a time of
        // 1000 ms with an offset of 30000 gives 31000.
        long nextRequestMillis = ((TimeSource) uploader.clock).getCurrentTimeMillis() + timestampOffset;
        serialExecutor.runInTransaction(new BackoffUpdate(nextRequestMillis, transportContext));
        return null;
    }

    @Override
    public void handle(Provider provider) {
        String appId = (String) this.target;
        String sessionId = (String) this.events;
        long startTimestampUs = this.timestampOffset;
        StaticSessionData staticData = (StaticSessionData) this.sessionInfo;
        // The arguments reach the proxy in the order the constructor took them: first string,
        // second string, timestamp, then session data.
        CrashlyticsNativeComponentDeferredProxy.a(appId, sessionId, startTimestampUs, staticData, provider);
    }
}
