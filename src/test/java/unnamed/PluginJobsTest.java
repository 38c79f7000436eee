package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import com.brarerio.go.DartCalls;
import com.brarerio.go.LaunchedActivityTest;
import com.brarerio.go.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import me.carda.awesome_notifications.AwesomeNotificationsPlugin;
import me.carda.awesome_notifications.core.services.ForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The awesome_notifications, flutter_tts, printing and sqflite jobs whose handlers the project holds, played from the engine's Dart end. */
@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest extends LaunchedActivityTest {

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Runs the main looper until the work of other threads has reached it. */
    private static void waitFor(BooleanSupplier done) {
        DartCalls.runMainLooperUntil(done);
        assertTrue(done.getAsBoolean());
    }

    private void onDartSide(String channel, MethodChannel.MethodCallHandler handler) {
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getDartEnd(), channel).setMethodCallHandler(handler);
    }

    @Test
    public void awesomeNotificationsAnswersPermissionsShowsNotificationsAndRunsMediaActions() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        shadowOf(app).clearNextStartedActivities();
        Object[] missing = DartCalls.call(activity, "awesome_notifications", "requestNotifications",
                map("permissionList", Arrays.asList("Alert", "Car")));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(missing[0]);
        controller.pause().resume();
        assertEquals(Collections.emptyList(), missing[0]);

        Object[] shown = DartCalls.call(activity, "awesome_notifications", "createNewNotification", map("content",
                map("id", 7, "channelKey", "ride_offer_popup_v1", "title", "Now playing", "notificationLayout", "MediaPlayer")));
        waitFor(() -> shown[0] != null);
        assertEquals(true, shown[0]);
        assertNotNull(shadowOf(notifications).getNotification(7));

        // Silent actions run in Dart's background one at a time: the next starts when Dart answers the last.
        List<Object> silent = new ArrayList<>();
        List<MethodChannel.Result> replies = new ArrayList<>();
        onDartSide("awesome_notifications_background", (call, result) -> {
            silent.add(((Map<?, ?>) call.arguments).get("key"));
            replies.add(result);
        });
        AwesomeNotificationsPlugin plugin = (AwesomeNotificationsPlugin) activity.getFlutterEngine().getPlugins()
                .get(AwesomeNotificationsPlugin.class);
        Bundle action = new Bundle();
        action.putBoolean("enabled", true);
        action.putString("actionType", "SilentAction");
        plugin.mediaSessions.get(7).callbacks.onCustomAction("skip", action);
        plugin.mediaSessions.get(7).callbacks.onCustomAction("pause", action);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("skip"), silent);
        replies.get(0).success(null);
        assertEquals(Arrays.asList("skip", "pause"), silent);

        action.putString("actionType", "Default");
        plugin.mediaSessions.get(7).callbacks.onCustomAction("open", action);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void foregroundStartOnAMissingChannelFailsAndLeavesTheServiceStack() throws InterruptedException {
        Object[] started = DartCalls.call(activity, "awesome_notifications", "startForeground",
                map("content", map("id", 9, "channelKey", "no_such_channel")));
        waitFor(() -> started[0] != null);
        assertEquals("error INVALID_ARGUMENTS", started[0]);
        assertFalse(ForegroundService.serviceStack.contains(9));
    }

    @Test
    public void ttsSpeaksOnceTheEngineIsUpReportsProgressAndAnswersEngineChanges() {
        List<String> events = new ArrayList<>();
        onDartSide("flutter_tts", (call, result) -> events.add(call.method));
        Object[] spoken = DartCalls.call(activity, "flutter_tts", "speak", "Pickup in 5 minutes");
        assertNull(spoken[0]);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(1, spoken[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("speak.onStart", "speak.onComplete"), events);

        Object[] engine = DartCalls.call(activity, "flutter_tts", "setEngine", "com.example.tts");
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals("error TtsError", engine[0]);
    }

    @Test
    public void printingLaysOutDartsDocumentAndReportsTheJobsAndRastersEnd() throws InterruptedException {
        byte[] document = "%PDF-1.4 receipt".getBytes();
        List<String> events = new ArrayList<>();
        onDartSide("net.nfet.printing", (call, result) -> {
            events.add(call.method + " " + call.argument("job") + " " + call.argument("error"));
            result.success(document);
        });
        Object[] laidOut = DartCalls.call(activity, "net.nfet.printing", "layoutPdf", map("name", "Receipt", "job", 1));
        assertArrayEquals(document, (byte[]) laidOut[0]);

        DartCalls.call(activity, "net.nfet.printing", "printPdf", map("name", "Receipt", "job", 2));
        waitFor(() -> events.contains("onCompleted 2 Unable to print"));

        DartCalls.call(activity, "net.nfet.printing", "rasterPdf", map("doc", document, "pages", null, "scale", 1.0, "job", 3));
        waitFor(() -> events.stream().anyMatch(event -> event.startsWith("onPageRasterEnd 3 ") && !event.endsWith(" null")));
    }

    @Test
    public void sqfliteRunsStatementsWithParametersAndAnswersRowsOrTheSqliteError() {
        String channel = "com.tekartik.sqflite";
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "offers.db").getPath();
        Object id = DartCalls.call(activity, channel, "openDatabase", map("path", path))[0];
        DartCalls.call(activity, channel, "execute", map("id", id, "sql", "CREATE TABLE offer (id INTEGER, fare REAL, pickup TEXT)"));
        DartCalls.call(activity, channel, "execute", map("id", id, "sql", "INSERT INTO offer VALUES (?, ?, ?)",
                "arguments", Arrays.asList(7, 12.5, "O'Hare")));
        Map<?, ?> answer = (Map<?, ?>) DartCalls.call(activity, channel, "query", map("id", id,
                "sql", "SELECT pickup, fare FROM offer WHERE id = ?", "arguments", Arrays.asList(7)))[0];
        assertEquals(Arrays.asList("pickup", "fare"), answer.get("columns"));
        assertEquals(Arrays.asList(Arrays.asList("O'Hare", 12.5)), answer.get("rows"));
        assertEquals("error sqlite_error", DartCalls.call(activity, channel, "query", map("id", id, "sql", "SELECT * FROM missing"))[0]);
    }
}
