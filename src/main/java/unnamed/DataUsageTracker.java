package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * The SDK's preference store "UXCamPreferences" (offline session count, verification cache), and
 * the count of bytes uploaded over mobile data in the current month, which
 * CaptureUtils checks against the monthly limit.
 */
public final class DataUsageTracker {
    public static final Object lock = new Object();
    public static final String PREFS_NAME = "UXCamPreferences";

    public final int kind;
    public final SharedPreferences preferences;

    public DataUsageTracker(Context context, int kind) {
        this.kind = kind;
        this.preferences = context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Adds uploaded bytes to this month's mobile data usage; the count restarts when the month
     * changes.
     */
    public final void addBytes(long bytes) {
        SharedPreferences prefs = this.preferences;
        if (prefs == null) {
            return;
        }
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        synchronized (lock) {
            long used = prefs.getInt("current_month", 0) == currentMonth ? prefs.getLong("mobile_data_used_size", 0L) : 0L;
            prefs.edit()
                    .putInt("current_month", currentMonth)
                    .putLong("mobile_data_used_size", used + bytes)
                    .apply();
        }
    }
}
