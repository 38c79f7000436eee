package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.spec.SecretKeySpec;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Helpers of the upload records: the random source for IVs, the AES key that protects the stored
 * upload authorization, and a report of failures around it.
 *
 * <p>The key is made once per install from the random source and kept in the app's private
 * preferences, so records written before a restart can still be read.
 */
public final class Diagnostics {
    public static final SecureRandom random = new SecureRandom();
    public static final Lazy secretKey = LazyKt.lazy(Diagnostics::loadOrCreateKey);

    private static final String PREFS_NAME = "UXCamUploadRecords";
    private static final String KEY_NAME = "upload_record_key";

    private Diagnostics() {
    }

    private static SecretKeySpec loadOrCreateKey() {
        Context context = AppContextHolder.context;
        SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs == null ? null : prefs.getString(KEY_NAME, null);
        byte[] keyBytes = stored == null ? null : Base64.decode(stored, Base64.NO_WRAP);
        if (keyBytes == null || keyBytes.length != 32) {
            keyBytes = new byte[32];
            random.nextBytes(keyBytes);
            if (prefs != null) {
                prefs.edit().putString(KEY_NAME, Base64.encodeToString(keyBytes, Base64.NO_WRAP)).apply();
            }
        }
        return new SecretKeySpec(keyBytes, "AES");
    }

    /** Reports a failure event with a short detail (such as an exception class name). */
    public static void report(String event, String detail) {
        TelemetryEvent telemetryEvent = new TelemetryEvent(0);
        telemetryEvent.setEventName(event);
        telemetryEvent.addProperty("site_of_error", "UploadSession");
        telemetryEvent.addProperty("reason", detail);
        telemetryEvent.send(2);
    }
}
