package unnamed;

import android.app.Activity;
import android.os.Build;

/**
 * The "enable" (kind 0) and "disable" (kind 1) calls of MainActivity's lock-screen channel, run
 * on the UI thread: kind 0 lets the activity show over the lock screen and wake the screen, kind 1
 * takes that back, and so does kind 2, which ActivityRouteSupplier posts. Before API 27 the window flags 524288 (FLAG_SHOW_WHEN_LOCKED) and 2097152
 * (FLAG_TURN_SCREEN_ON) do the same.
 */
public final class ActivityAction implements Runnable {
    public final Activity activity;
    public final int kind;

    public ActivityAction(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            if (Build.VERSION.SDK_INT >= 27) {
                WindowHelper.showOverLockScreen(activity);
            } else {
                activity.getWindow().addFlags(524288 | 2097152);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 27) {
                WindowHelper.clearOverLockScreen(activity);
            } else {
                activity.getWindow().clearFlags(524288 | 2097152);
            }
        }
    }
}
