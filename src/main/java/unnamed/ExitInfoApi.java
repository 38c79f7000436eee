package unnamed;

import android.app.ActivityManager;

/**
 * ActivityManager.getHistoricalProcessExitReasons (API 30) for this package: every process, all
 * the records the system keeps.
 */
public final class ExitInfoApi {

    private ExitInfoApi() {
    }

    public static Iterable historicalExitReasons(ActivityManager manager, String packageName) {
        return manager.getHistoricalProcessExitReasons(packageName, 0, 0);
    }
}
