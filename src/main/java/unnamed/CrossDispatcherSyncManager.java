package unnamed;

import android.content.Context;

/**
 * Gives the SDK the application context as early as the launch probe runs, before the SDK is
 * started, unless a context is already held.
 */
public final class CrossDispatcherSyncManager {
    private CrossDispatcherSyncManager() {
    }

    public static void attach(Context context) {
        if (context != null && AppContextHolder.context == null) {
            AppContextHolder.init(context);
        }
    }
}
