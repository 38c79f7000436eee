package unnamed;

import android.os.VibrationAttributes;

/**
 * API 33 helpers for the ride alarm's vibration attributes. Callers check SDK_INT >= 33 first.
 */
public final class ActivityManagerCompat {
    private ActivityManagerCompat() {
    }

    /** Loads VibrationAttributes.Builder, so a missing API fails here rather than mid-call. */
    public static void ensureAttributesApi() {
        VibrationAttributes.Builder.class.getName();
    }

    public static int alarmUsage() {
        return VibrationAttributes.USAGE_ALARM;
    }

    public static VibrationAttributes.Builder newVibrationAttributesBuilder(int usage) {
        return new VibrationAttributes.Builder().setUsage(usage);
    }
}
