package unnamed;

import android.app.Activity;

import com.uxcam.screenaction.utils.AndroidWindowRootsSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the windows of an activity for one capture, as a snapshot of their root views.
 */
public final class WindowSnapshotter {
    public final AndroidWindowRootsSource rootsSource;

    public WindowSnapshotter(AndroidWindowRootsSource rootsSource) {
        this.rootsSource = rootsSource;
    }

    /** The activity's window roots, bottom first; a lookup that throws gives the failure instead. */
    public WindowSnapshot captureWindows(Activity activity) {
        try {
            List<ViewRootData> roots = this.rootsSource.getRootViews(activity);
            List<WindowItem> windows = new ArrayList<>(roots.size());
            for (ViewRootData root : roots) {
                windows.add(new WindowItem(root));
            }
            return new WindowSnapshot(windows, null);
        } catch (Throwable t) {
            return new WindowSnapshot(new ArrayList<WindowItem>(), t);
        }
    }
}
