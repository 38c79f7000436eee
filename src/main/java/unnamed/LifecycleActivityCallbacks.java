/*
 * An activity lifecycle callback that, whenever an activity is created, rejects a null activity
 * and then passes it to androidx.lifecycle.b.b.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ReportFragment;

public final class LifecycleActivityCallbacks extends ActivityLifecycleAdapter {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Preconditions.checkNotNullParameter(activity, "activity");
        int ignored = ReportFragment.d;
        androidx.lifecycle.b.b(activity);
    }
}
