/*
 * Routes many unrelated callbacks through one class: the constructor stores an integer kind and
 * two untyped values, and each interface method switches on kind to cast those values and run one
 * task. The same kind number means different things in different methods. A kind that a method
 * does not list falls to that method's default branch, which casts first and second to the default
 * types. The branches cover log text, claiming an upload session, event-store SQL, config task
 * continuations and a Flutter method channel.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brarerio.go.MainActivity;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.uxcam.UXCam;
import com.uxcam.screenaction.log.LogMessage;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/** Bundles several small callbacks in one class; {@code kind} selects which one runs.
 * */
public final class CallbackAdapter
    implements Continuation, MethodChannel.MethodCallHandler, DatabaseFunction, LogMessage, ResultProvider3, Transformer {

  /**
   * Every branch casts these values to its own types, so a kind paired with the wrong objects
   * fails with ClassCastException when the callback runs.
   */
  public final Object first;
  public final Object second;
  public final int kind;


  public CallbackAdapter(int kind, Object first, Object second) {
    this.kind = kind;

    this.first = first;
    this.second = second;
  }

  /**
   * Builds one log line per kind. Any kind not listed here takes the default branch, which expects
   * a String session id and an UploadFailure2.
   */
  @Override
  public String build() {
    switch (kind) {
      case 7:
        return UXCam.d((Throwable) this.first, (Map) this.second);
      case 10:
        File videoFile = (File) this.first;
        File encryptedFile = (File) this.second;
        return "[VIDEO-RECOVERY] Encrypted raw video: " + videoFile.getName() + "" + encryptedFile.getName() + " size=" + encryptedFile.length();
      case 12:
        RecorderConfig cancelReason = (RecorderConfig) this.first;
        CachedSnapshot snapshot = (CachedSnapshot) this.second;
        return "[SERVICE_START] Starting with anchored context: local=" + cancelReason.localSessionId + ", backend=" + cancelReason.backendSessionId + ", anchorRealtimeMs=" + snapshot.anchorRealtimeMs;
      case 14:
        Exception exc = (Exception) this.first;
        UploadSession session = (UploadSession) this.second;
        return exc + " Failed to serialize manifest for session: " + session.localSessionId;
      case 15:
        return "[UPLOAD-FLOW] Session " + (String) this.first + " execution deferred: " + (UploadDecision) this.second;
      case 16:
        String sessionId = (String) this.first;
        UploadSession session2 = (UploadSession) this.second;
        // The stored status string is parsed to a code and then mapped back to a name for the
        // message.
        return StringFormatter.newBuilder("[UPLOAD-FLOW] Session ", sessionId, " is owned elsewhere (").append(Builders.statusNameOf(UploadSession.parseStatusCode(session2.status))).append("); leaving the deferral alone").toString();
      case 17:
        SessionConfig config = (SessionConfig) this.first;
        IOException exception = (IOException) this.second;
        return "[BATCH-UPLOAD] Failed to cancel session " + config.sessionId + ": " + exception;
      case 18:
          ArrayList readyList = (ArrayList) first;
          ArrayList verifyList = (ArrayList) second;
          return "[BATCH-UPLOAD] Ready: " + readyList.size() + ", Need verification: " + verifyList.size();
      case 20:
        SessionConfig config2 = (SessionConfig) this.first;
        ValueTriple recovered = (ValueTriple) this.second;
        // The recovered triple carries the file in third and the encrypted flag in second.
        return "[SESSION-RECOVERY] Recovered video for session: " + config2.sessionId + " path=" + ((File) recovered.third).getAbsolutePath() + " size=" + ((File) recovered.third).length() + " encrypted=" + recovered.second;
      default:
        String sessionId2 = (String) this.first;
        UploadFailure2 failure = (UploadFailure2) this.second;
        StringBuilder sb = StringFormatter.newBuilder("[UPLOAD-FLOW] Failed to schedule WorkManager upload for session ", sessionId2, ": ");
        return Builders.appendAndBuild(failure.reason, sb);
    }
  }

  @Override
  public UploadSession apply2(UploadSession session) {
    SerializableHolder preferredUploadFailureKind = (SerializableHolder) this.first;
    BooleanHolder claimable = (BooleanHolder) this.second;
    Preconditions.checkNotNull(session);
    if (session.cancelled) {
      preferredUploadFailureKind.value = ConstantTag.CANCELLED;
    } else {
      if (session.isFinished()) {
        preferredUploadFailureKind.value = ConstantTag.FINISHED;
      } else {
        if (session.uploadedData || (session.failureCount < 10 && session.authorizationRefusals < 2)) {
          claimable.value = true;
        } else {
          preferredUploadFailureKind.value = ConstantTag.TOO_MANY_FAILURES;
        }
      }
    }
    // claimable is only ever set to true here, so a holder that is already true from an earlier
    // use makes the session be returned.
    if (!claimable.value) {
      session = null;
    }
    if (session == null) {
      return null;
    }

    // The claimed session object is changed in place and returned as the same object.
    session.setStatus(4);

    return session;
  }

  @Override
  public Object apply(Object obj) {
      switch (kind) {
          case 5: {
              SerialExecutor store = (SerialExecutor) this.first;
              String statement = (String) this.second;
              SQLiteDatabase database = (SQLiteDatabase) obj;
              // getClass() throws NullPointerException when store is null, before any SQL runs.
              store.getClass();
              // The caller's statement runs first. The rows that have reached 16 attempts are then
              // counted per transport before the delete, so each drop is recorded before the rows
              // are gone.
              database.compileStatement(statement).execute();
              Cursor rawQuery = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
              try {
                  while (rawQuery.moveToNext()) {
                      int count = rawQuery.getInt(0);
                      String transportName = rawQuery.getString(1);
                      store.recordDrop(count, LogEventDropped.Reason.MAX_RETRIES_REACHED, transportName);
                  }
              } finally {
                  // Closed in finally, so the cursor is released even when recordDrop throws.
                  rawQuery.close();
              }
              database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
              return null;
          }
          default: {
              SerialExecutor store = (SerialExecutor) this.first;
              TransportContext context = (TransportContext) this.second;
              SQLiteDatabase database = (SQLiteDatabase) obj;
              StoreConfig storeConfig = store.config;
              // Loads up to loadBatchSize events for the context's own priority, then tops up from
              // the other priorities in Priority.values() order. For example, with a batch size of
              // 200 and 150 loaded, the next priority may add at most 50, and the loop stops once
              // the batch is full.
              ArrayList events = store.loadEvents(database, context, storeConfig.loadBatchSize);
              for (Priority priority : Priority.values()) {
                  if (priority != context.priority) {
                      int size = storeConfig.loadBatchSize - events.size();
                      if (size <= 0) {
                          break;
                      }
                      events.addAll(store.loadEvents(database, context.withPriority(priority), size));
                  }
              }
              HashMap hashMap = new HashMap();
              // Builds a clause such as "event_id IN (4,7,9)" from the ids of the loaded events.
              StringBuilder sb = new StringBuilder("event_id IN (");
              for (int i2 = 0; i2 < events.size(); i2++) {
                  sb.append(((StoredEvent) events.get(i2)).id);
                  if (i2 < events.size() - 1) {
                      sb.append(',');
                  }
              }
              sb.append(')');
              Cursor query = database.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
              try {
                  while (query.moveToNext()) {
                      long metadataEventId = query.getLong(0);
                      // Metadata rows are grouped by event id, and a set collapses identical name
                      // and value pairs.
                      Set<StringPair> set = (Set) hashMap.get(metadataEventId);
                      if (set == null) {
                          set = new HashSet<>();
                          hashMap.put(metadataEventId, set);
                      }
                      set.add(new StringPair(query.getString(1), query.getString(2)));
                  }
              } finally {
                  query.close();
              }
              ListIterator listIterator = events.listIterator();
              while (listIterator.hasNext()) {
                  StoredEvent next = (StoredEvent) listIterator.next();
                  long eventId = next.id;
                  if (hashMap.containsKey(eventId)) {
                      EventInternal.Builder builder = next.payload.toBuilder();
                      for (StringPair stringPair : (Set<StringPair>) hashMap.get(eventId)) {
                          builder.addMetadata(stringPair.first, stringPair.second);
                      }
                      TransportContext eventContext = next.context;
                      EventInternal payload = builder.build();
                      // set() replaces the event in place, so the list keeps the order in which
                      // events were loaded.
                      listIterator.set(new StoredEvent(eventId, eventContext, payload));
                  }
              }
              return events;
          }
      }
  }

  @Override
  public Object getValue() {
      switch (kind) {
          case 8: {
              Uploader uploader = (Uploader) this.first;
              Iterable iterable = (Iterable) this.second;
              SerialExecutor store = (SerialExecutor) ((EventStore) uploader.eventStore);
              store.getClass();
              // The delete runs only when there is at least one id.
              if (iterable.iterator().hasNext()) {
                  String ids = SerialExecutor.toIdList(iterable);
                  store.getDatabase().compileStatement("DELETE FROM events WHERE _id in " + ids).execute();
              }
              return null;
          }
          default: {
              Uploader uploader = (Uploader) this.first;
              // Each entry maps a transport name to an Integer count, which is widened to long and
              // recorded as an INVALID_PAYLOD drop.
              for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.second).entrySet()) {
                  MetricsRecorder recorder = (MetricsRecorder) uploader.metricsRecorder;
                  long count = ((Integer) entry.getValue()).intValue();
                  String key = (String) entry.getKey();
                  ((SerialExecutor) recorder).recordDrop(count, LogEventDropped.Reason.INVALID_PAYLOD, key);
              }
              return null;
          }
      }
  }

  @Override
  public Object then(Task task) {

      // Each branch passes first, second and the finished task to a static helper and returns
      // whatever that helper returns.
      switch (kind) {
          case 0:
              ConfigFetchHandler fetchHandler = (ConfigFetchHandler) first;
              Date date = (Date) second;
              return ConfigFetchHandler.c(fetchHandler, date, task);
          case 1:
              ConfigFetchHandler fetchHandler2 = (ConfigFetchHandler) first;
              HashMap hashMap = (HashMap) second;
              return ConfigFetchHandler.d(fetchHandler2, hashMap, task);
          default:
              ConfigRealtimeHttpClient realtimeClient = (ConfigRealtimeHttpClient) first;
              Task task2 = (Task) second;
              return ConfigRealtimeHttpClient.a(realtimeClient, task2, task);
      }
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
      MainActivity mainActivity = (MainActivity) first;
      ExitReasonCollector exitReasonCollector = (ExitReasonCollector) second;
      // Unused read of a static field.
      int activityFlags = MainActivity.flags;
      Preconditions.checkNotNullParameter(call, "call");
      Preconditions.checkNotNullParameter(result, "result");
      // Only "collect" is handled. Any other method name gets notImplemented.
      if (Preconditions.areEqual(call.method, "collect")) {
          // The work runs on a new thread named "exit-reasons", and the result object is handed to
          // it so that the reply is sent from there.
          new Thread(new TaskRunnable3(mainActivity, exitReasonCollector, result, 13), "exit-reasons").start();
      } else {
          result.notImplemented();
      }
  }
}
