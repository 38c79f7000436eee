package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;

/** The window roots a frame was captured from, with the activity held weakly so a queued frame does not keep it alive. */
public final class ViewRootSnapshot {
    public final WeakReference<Activity> activity;
    public final List<?> viewRoots;

    public ViewRootSnapshot(WeakReference<Activity> activity, List<?> viewRoots) {
        this.activity = activity;
        this.viewRoots = viewRoots;
    }
}
