package unnamed;

import android.app.Activity;

import com.uxcam.datamodel.UXConfig;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts a session behind the app-key check, for tests: as startWithConfiguration up to the verification
 * (applyConfiguration, startSession2), then as completeStart goes on once an answer is accepted
 * (verifyRecordingSession with a result the code's own parsers build from a written answer,
 * handleGatewayResult). No key is verified; the check itself stays in force.
 */
public final class SessionBehindCheck {
    private SessionBehindCheck() {
    }

    /** Starts a session over MainActivity and waits until it runs; the answer's s3 forms point at s3. */
    public static Activity start(UXConfig cfg, String serverSessionId, S3FormServer s3) throws Exception {
        return start(Robolectric.buildActivity(com.brarerio.go.MainActivity.class), cfg, serverSessionId, s3);
    }

    /**
     * Starts a session over the activity of a controller not yet set up (it is set up once the SDK
     * watches the process, so it comes to the foreground as under a started SDK) and waits until it runs.
     */
    public static Activity start(ActivityController<? extends Activity> activity, UXConfig cfg, String serverSessionId, S3FormServer s3) throws Exception {
        // Android creates the manifest's providers before the application starts; Robolectric on first use.
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.brarerio.go.uxcam-app-launch").close();
        SessionManager2 m = SessionManager2.getInstance();
        // What startWithConfiguration does before the gate.
        m.applyConfiguration(cfg);
        com.uxcam.screenaction.log.Verbose.configure(true, true);
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        m.getActivityTracker().ensureApplication();
        ShadowLooper.idleMainLooper();
        activity.setup();
        SessionController c = (SessionController) m.getSessionGateway().getValue();
        StartDecision d = block(k -> c.startSession2(new ManualStart(cfg), k));
        if (!(d instanceof StartPlan)) throw new AssertionError("start refused: " + d);
        StartPlan plan = (StartPlan) d;
        JSONObject answer = answer(serverSessionId, s3);
        VerificationManager vm = c.getStorage();
        SettingsSuccessResult ok = new SettingsSuccessResult(
                VerificationManager.parseSettings(SessionIdResolver.resolveSessionId(answer), answer),
                new UploadTokens(answer.getJSONObject("data").getJSONObject("s3"), VerificationManager.parseUploadInfo(vm, answer)),
                VerificationManager.buildVerificationState(vm, answer, new VerificationRequest(plan.appKey, plan.identity)), answer);
        Object r = block(k -> c.verifyRecordingSession(ok, plan.request, plan.appKey, plan.localId, k));
        c.getErrorReporter().getActionRefs().remove(plan.localId);
        m.handleGatewayResult((GatewayResult) r);
        Object s = waitState("Running", 10_000);
        if (!s.toString().startsWith("Running")) throw new AssertionError("session not running: " + s);
        // The activity resumed before is tracked once the session runs, on the main thread: its window gets
        // wrapped and its automatic screen name is recorded.
        StoredSessions.await(() -> {
            ShadowLooper.idleMainLooper();
            return activity.get().getWindow().getCallback() instanceof WindowCallbackWrapper
                    && !"unknown".equals(ReferenceHolder.currentTag());
        }, 10_000);
        return activity.get();
    }

    /** An accepted verify answer: status true, data.sessionId, settings and s3 forms at the given form server. */
    public static JSONObject answer(String serverSessionId, S3FormServer s3) throws Exception {
        JSONObject s3json = s3.s3(serverSessionId);
        String policy = policy(3600_000L);
        for (Iterator<String> it = s3json.keys(); it.hasNext();) s3json.getJSONObject(it.next()).getJSONObject("body").put("Policy", policy);
        JSONObject data = new JSONObject().put("sessionId", serverSessionId).put("recordingEnabled", true).put("uploadEnabled", true)
                .put("videoRecording", true).put("settings", new JSONObject().put("videoQuality", 3)).put("s3", s3json)
                .put("cancelledSessionUrl", s3.url("cancel/" + serverSessionId));
        return new JSONObject().put("status", true).put("data", data);
    }

    /** A presigned form's Policy (base64 JSON) that expires ms from now. */
    public static String policy(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return Base64.getEncoder().encodeToString(("{\"expiration\":\"" + f.format(new Date(System.currentTimeMillis() + ms)) + "\"}")
                .getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    public static <T> T block(kotlin.jvm.functions.Function1<kotlin.coroutines.Continuation<? super T>, Object> call) throws Exception {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> call.invoke((kotlin.coroutines.Continuation) cont));
    }

    public static Object state() {
        return SessionManager2.getInstance().getStateMachine().getStateFlow().getValue();
    }

    /** Runs the main looper until the state's text begins with prefix, or ms pass; returns the last state. */
    public static Object waitState(String prefix, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        Object s = state();
        while (!s.toString().startsWith(prefix) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
            s = state();
        }
        return s;
    }
}
