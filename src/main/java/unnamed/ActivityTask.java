package unnamed;

import android.app.Activity;

import kotlin.jvm.functions.Function1;

/**
 * Work for one activity, chosen by kind. Kind 0 runs on TouchRecorder's tracking thread for an
 * activity that ActivityLifecycleTracker bound while a session records: the activity tracking
 * setting of the screen action hub's config, when it is set to a function, is handed the activity.
 */
public final class ActivityTask implements Runnable {
    public final Activity activity;
    public final int kind;

    public ActivityTask(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            ConfigState2 config = (ConfigState2) AppHelper.getCoordinator().getScreenActionHub().configState;
            Object tracking = config.tracking;
            if (tracking instanceof Function1) {
                ((Function1) tracking).invoke(this.activity);
            }
        }
    }
}
