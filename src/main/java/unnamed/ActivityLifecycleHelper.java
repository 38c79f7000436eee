/*
 * Registers a lifecycle callback on one activity, after checking that neither the activity nor the
 * callback is null.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public abstract class ActivityLifecycleHelper {
    public static final void registerCallback(Activity activity, final Application.ActivityLifecycleCallbacks callback) {
        Preconditions.checkNotNull(activity, "activity");
        Preconditions.checkNotNull(callback, "callback");
        activity.registerActivityLifecycleCallbacks(callback);
    }
}
