// Stand-in for R8's androidx.lifecycle.b, the activity-created hook of the lifecycle library's
// LifecycleDispatcher: b(activity) injects the ReportFragment into each created activity.
package androidx.lifecycle;

import android.app.Activity;

public final class b {
    private b() {
    }

    public static void b(Activity activity) {
        ReportFragment.injectIfNeededIn(activity);
    }
}
