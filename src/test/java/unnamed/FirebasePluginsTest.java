package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brarerio.go.DartCalls;
import com.brarerio.go.LaunchedActivityTest;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Firebase plugins that the generated registrant adds, called from the engine's Dart end as their Dart code would. */
@RunWith(RobolectricTestRunner.class)
public class FirebasePluginsTest extends LaunchedActivityTest {

    /** An HTTP metric whose options are not HttpMetricOptions is answered with an error, not left unanswered. */
    @Test
    public void performanceAnswersAWrongHttpMetricWithAnError() {
        List<?> reply = DartCalls.send(activity,
                "dev.flutter.pigeon.firebase_performance_platform_interface.FirebasePerformanceHostApi.httpMetricStart",
                "https://example.invalid/offers");
        assertEquals("ClassCastException", reply.get(0));
    }

    private static final String CORE = "dev.flutter.pigeon.firebase_core_platform_interface.";

    private List<?> apps() {
        return (List<?>) DartCalls.send(activity, CORE + "FirebaseCoreHostApi.initializeCore").get(0);
    }

    /** An app is made, carries the registered plugins' constants, changes its settings and goes; a second app of one name is refused. */
    @Test
    public void coreInitializesSetsAndDeletesAnApp() {
        Map<String, String> options = Collections.singletonMap("projectId", "go-drivers");
        Map<?, ?> app = (Map<?, ?>) DartCalls.send(activity, CORE + "FirebaseCoreHostApi.initializeApp", "offers", options).get(0);
        assertEquals("go-drivers", ((Map<?, ?>) app.get("options")).get("projectId"));
        Map<?, ?> constants = (Map<?, ?>) app.get("pluginConstants");
        assertEquals(Collections.singletonMap("isPerformanceCollectionEnabled", true),
                constants.get("plugins.flutter.io/firebase_performance"));
        assertEquals(3, DartCalls.send(activity, CORE + "FirebaseCoreHostApi.initializeApp", "offers", options).size());

        assertEquals(Collections.singletonList(null),
                DartCalls.send(activity, CORE + "FirebaseAppHostApi.setAutomaticDataCollectionEnabled", "offers", false));
        assertEquals(false, ((Map<?, ?>) apps().get(0)).get("isAutomaticDataCollectionEnabled"));
        assertEquals(Collections.singletonList(null), DartCalls.send(activity, CORE + "FirebaseAppHostApi.delete", "offers"));
        assertEquals(Collections.emptyList(), apps());
    }

    /** A recorded error stays an unsent report until deleted; with collection off, none is recorded. */
    @Test
    public void crashlyticsKeepsReportsUntilDeleted() {
        String channel = "plugins.flutter.io/firebase_crashlytics";
        DartCalls.callAndWait(activity, channel, "Crashlytics#log", Collections.singletonMap("message", "offer shown"));
        Map<String, Object> error = new HashMap<>();
        error.put("exception", "StateError: no offer");
        error.put("fatal", false);
        DartCalls.callAndWait(activity, channel, "Crashlytics#recordError", error);
        assertEquals(Collections.singletonMap("unsentReports", true),
                DartCalls.callAndWait(activity, channel, "Crashlytics#checkForUnsentReports", null));
        DartCalls.callAndWait(activity, channel, "Crashlytics#deleteUnsentReports", null);
        assertEquals(Collections.singletonMap("isCrashlyticsCollectionEnabled", false), DartCalls.callAndWait(activity,
                channel, "Crashlytics#setCrashlyticsCollectionEnabled", Collections.singletonMap("enabled", false)));
        DartCalls.callAndWait(activity, channel, "Crashlytics#recordError", error);
        assertEquals(Collections.singletonMap("unsentReports", false),
                DartCalls.callAndWait(activity, channel, "Crashlytics#checkForUnsentReports", null));
    }

    /** A new token and a received FCM message reach Dart, and the token is what getToken answers. */
    @Test
    public void messagingPassesTokensAndMessagesToDart() {
        String channel = "plugins.flutter.io/firebase_messaging";
        List<MethodCall> toDart = new ArrayList<>();
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getDartEnd(), channel)
                .setMethodCallHandler((call, result) -> toDart.add(call));
        assertNull(DartCalls.callAndWait(activity, channel, "Messaging#subscribeToTopic", Collections.singletonMap("topic", "offers")));

        Robolectric.buildService(FlutterFirebaseMessagingService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t1")).create().startCommand(0, 1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "/topics/offers").putExtra("bookingId", "b1"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonMap("token", "t1"), DartCalls.callAndWait(activity, channel, "Messaging#getToken", null));
        assertEquals("Messaging#onTokenRefresh", toDart.get(0).method);
        assertEquals("t1", toDart.get(0).arguments);
        assertEquals("Messaging#onMessage", toDart.get(1).method);
        assertEquals(Collections.singletonMap("bookingId", "b1"), ((Map<?, ?>) toDart.get(1).arguments).get("data"));
    }

    private static final String STORAGE = "dev.flutter.pigeon.firebase_storage_platform_interface.FirebaseStorageHostApi.";

    private Object storage(String method, Object... args) {
        return DartCalls.send(activity, STORAGE + method, args).get(0);
    }

    /** The events of the task whose channel a put or download answers, once it has finished. */
    private List<Object> taskEvents(Object channel) {
        List<Object> events = DartCalls.listen(activity, (String) channel, null);
        DartCalls.runMainLooperUntil(() -> events.size() == 2);
        return events;
    }

    /** An object is uploaded with metadata, read, listed, updated, downloaded to a file and deleted. */
    @Test
    public void storageKeepsObjectsWithTheirMetadata() throws Exception {
        Object receipt = storage("getReferencebyPath", null, "receipts/r1.txt", "bucket-1");
        List<Object> upload = taskEvents(storage("referencePutString", null, receipt, "ZmFyZSAxMi41MA==", 1,
                Collections.singletonMap("contentType", "text/plain"), 1));
        assertEquals("running", ((Map<?, ?>) upload.get(0)).get("taskState"));
        Map<?, ?> uploaded = (Map<?, ?>) ((Map<?, ?>) upload.get(1)).get("snapshot");
        assertEquals(10L, uploaded.get("bytesTransferred"));
        assertEquals("text/plain", ((Map<?, ?>) uploaded.get("metadata")).get("contentType"));

        assertArrayEquals("fare 12.50".getBytes(StandardCharsets.UTF_8), (byte[]) storage("referenceGetData", null, receipt, 1024));
        Object receipts = storage("getReferencebyPath", null, "receipts", "bucket-1");
        Map<?, ?> listed = (Map<?, ?>) storage("referenceListAll", null, receipts);
        assertEquals("receipts/r1.txt", ((Map<?, ?>) ((List<?>) listed.get("items")).get(0)).get("fullPath"));
        Map<String, Object> custom = Collections.singletonMap("customMetadata", Collections.singletonMap("driver", "d1"));
        storage("referenceUpdateMetadata", null, receipt, custom);
        Map<?, ?> metadata = (Map<?, ?>) storage("referenceGetMetaData", null, receipt);
        assertEquals(Collections.singletonMap("driver", "d1"), metadata.get("customMetadata"));
        assertEquals("text/plain", metadata.get("contentType"));

        File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), "r1.txt");
        taskEvents(storage("referenceDownloadFile", null, receipt, copy.getPath(), 2));
        assertEquals("fare 12.50", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        storage("referenceDelete", null, receipt);
        assertEquals(Collections.emptyList(), ((Map<?, ?>) storage("referenceListAll", null, receipts)).get("items"));
    }

    /** Reading an object that is not there is answered with an error. */
    @Test
    public void storageAnswersAMissingObjectWithAnError() {
        Object missing = storage("getReferencebyPath", null, "receipts/none.txt", "bucket-1");
        assertEquals("FileNotFoundException", storage("referenceGetData", null, missing, 1024));
    }
}
