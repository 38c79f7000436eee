package unnamed;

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
}
