package unnamed;

import android.app.Activity;

/** Decides whether the overlay windows of an activity are left out of its capture. */
public final class OverlayPolicy {
    private OverlayPolicy() {
    }

    /** True for an activity that is finishing or destroyed: its overlay windows are going away. */
    public static boolean skipOverlays(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }
}
