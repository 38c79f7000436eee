package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Entry points of the SDK's shared state: the service container (the session tracker) and the
 * screen state of an activity.
 */
public final class Sdk {
    private Sdk() {
    }

    public static SessionTracker container() {
        return SessionTracker.getInstance();
    }

    /** The activity's orientation and decor view size (0 when there is no decor view yet). */
    public static WindowState screenInfoOf(Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        View decor = activity.getWindow() != null ? activity.getWindow().peekDecorView() : null;
        return new WindowState(orientation, decor != null ? decor.getWidth() : 0, decor != null ? decor.getHeight() : 0);
    }
}
