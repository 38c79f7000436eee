package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.UUID;

import com.uxcam.service.UploadService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Sessions stored as the SDK leaves them after a stop, for upload tests of a running SDK: the folder
 * and upload record are made by SessionController.createSessionContext from an accepted verify answer
 * (whose tokens pass VerificationManager.hasValidTokens, as SessionIdentity checks them), with the
 * files a stopped session holds: data, video and the SDK log.
 */
final class StoredSessions {
    static final String[] FILES = {"data.txt", "video.mp4", "UXCamDebugLog.log"};

    private StoredSessions() {
    }

    /** The SDK's session controller, once a session has been started behind the check. */
    static SessionController controller() {
        return (SessionController) SessionManager2.getInstance().getSessionGateway().getValue();
    }

    /** The result SessionIdentity makes of an accepted answer whose forms are to answer with successStatus. */
    static SettingsSuccessResult accepted(String serverSessionId, S3FormServer s3, int successStatus) throws Exception {
        JSONObject answer = SessionBehindCheck.answer(serverSessionId, s3);
        JSONObject forms = answer.getJSONObject("data").getJSONObject("s3");
        for (Iterator<String> it = forms.keys(); it.hasNext();) {
            forms.getJSONObject(it.next()).getJSONObject("body").put("success_action_status", String.valueOf(successStatus));
        }
        UploadTokens tokens = VerificationManager.hasValidTokens(forms)
                ? new UploadTokens(forms, VerificationManager.parseUploadInfo(controller().getStorage(), answer)) : null;
        return new SettingsSuccessResult(VerificationManager.parseSettings(SessionIdResolver.resolveSessionId(answer), answer), tokens,
                new VerificationMetadata(System.currentTimeMillis(), new VerifyLimits(null), false, null, 16), answer);
    }

    /** A stopped session verified under serverSessionId (none: an offline one); returns its local id. */
    static String stopped(String serverSessionId, S3FormServer s3) throws Exception {
        String localId = UUID.randomUUID().toString();
        controller().createSessionContext(accepted(serverSessionId, s3, 201), localId);
        for (String name : FILES) {
            Files.write(new File(FileUtils.getPath(localId), name).toPath(), (name + " of " + localId).getBytes());
        }
        return localId;
    }

    /** Android creates the manifest's providers (androidx.startup's starts WorkManager) before the application starts; Robolectric on first use. */
    static void startWorkManager() {
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.brarerio.go.androidx-startup").close();
    }

    /** The command as UploadService.startWithCommand sends it, delivered to the service as Android does. */
    static void command(String name) {
        UploadService.startWithCommand(RuntimeEnvironment.getApplication(), name);
        Robolectric.buildService(UploadService.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
    }

    /** Puts the device on a validated Wi-Fi network, where the SDK uploads without a mobile-data limit. */
    static void onWifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    /** The form server's record of the posts of a stopped session's files under serverSessionId's keys. */
    static List<String> posts(String serverSessionId, String localId) {
        String key = " key=a/b/" + serverSessionId + "/";
        return Arrays.asList("POST /data" + key + "data.txt fileBytes=" + (FILES[0] + " of " + localId).length(),
                "POST /video" + key + "video.mp4 fileBytes=" + (FILES[1] + " of " + localId).length(),
                "POST /sdklogs" + key + "sdklogs.log fileBytes=" + (FILES[2] + " of " + localId).length());
    }

    /** Waits up to ms for the condition; true when it holds. */
    static boolean await(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** The session's files still stored. */
    static int left(String localId) {
        int n = 0;
        for (String name : FILES) {
            n += new File(FileUtils.getRootUrl(true), localId + "/" + name).exists() ? 1 : 0;
        }
        return n;
    }
}
