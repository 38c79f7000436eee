package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.provider.Settings;

import java.util.UUID;

/** Device facts sent with a verification request and used for video settings. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * The device's ANDROID_ID. Where the device has none, a random id is made once and kept in
     * the SDK's preferences, so the same id is sent each time.
     */
    public static String generateUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && androidId.length() > 0) {
            return androidId;
        }
        SharedPreferences preferences = context.getSharedPreferences("UXCamPreferences", 0);
        String stored = preferences.getString("device_unique_id", null);
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            preferences.edit().putString("device_unique_id", stored).apply();
        }
        return stored;
    }

    /** True for a screen of size class large or bigger. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
