package unnamed;

import android.app.NotificationManager;

/**
 * NotificationManager.canUseFullScreenIntent, which exists from API 34.
 */
public final class FullScreenIntentCompat {

    private FullScreenIntentCompat() {
    }

    public static boolean canUseFullScreenIntent(NotificationManager manager) {
        return manager.canUseFullScreenIntent();
    }
}
