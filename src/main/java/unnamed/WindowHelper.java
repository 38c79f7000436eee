package unnamed;

import android.app.Activity;

/**
 * Lock-screen window calls that exist from API 27.
 */
public final class WindowHelper {

    private WindowHelper() {
    }

    /** Lets the activity show over the lock screen and turn the screen on. */
    public static void showOverLockScreen(Activity activity) {
        activity.setShowWhenLocked(true);
        activity.setTurnScreenOn(true);
    }

    /** Undoes showOverLockScreen. */
    public static void clearOverLockScreen(Activity activity) {
        activity.setShowWhenLocked(false);
        activity.setTurnScreenOn(false);
    }
}
