package unnamed;

import android.app.Activity;
import android.view.View;

import com.uxcam.screenaction.utils.AndroidWindowRootsSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where screen actions find the views of the current screen: the window roots of an activity for
 * hit testing and for the occluded-view check, the on-screen roots for sub-screen detection, and
 * the window snapshots taken for a capture. The last roots found for each activity and level are
 * kept in the cache, and stand in when a later lookup finds none.
 */
public final class ScreenActionConfig {
    public final AndroidWindowRootsSource rootsSource;
    public final WindowSnapshotter snapshotter;
    /** The mask flags set on window root views for the capture (applyMask); a view not in it has none. */
    public final Map<View, Integer> maskedRoots = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<View, Integer>());
    public final Map<String, List<ViewRootData>> cache = new ConcurrentHashMap<>();

    public ScreenActionConfig() {
        this.rootsSource = new AndroidWindowRootsSource();
        this.snapshotter = new WindowSnapshotter(this.rootsSource);
    }

    /**
     * The window roots of the activity, bottom first. The result is stored in cache under the
     * activity hash and level; when the lookup fails or finds nothing, the stored roots are
     * returned (empty when none).
     */
    public List<ViewRootData> findViews(Activity activity, int level, int activityHash, Map<String, List<ViewRootData>> cache) {
        String key = activityHash + ":" + level;
        List<ViewRootData> roots;
        try {
            roots = this.rootsSource.getRootViews(activity);
        } catch (Exception e) {
            roots = null;
        }
        if (roots == null || roots.isEmpty()) {
            List<ViewRootData> cached = cache.get(key);
            return cached != null ? cached : new ArrayList<ViewRootData>();
        }
        cache.put(key, roots);
        return roots;
    }

    /** The window roots whose sensitive views are checked against a touch. */
    public List<ViewRootData> occludedPositions(Activity activity, int level) {
        return findViews(activity, level, System.identityHashCode(activity), this.cache);
    }

    /** The window roots that lie at least partly on a screen of the given width. */
    public List<ViewRootData> collectViews(Activity activity, int screenWidth) {
        List<ViewRootData> roots = this.rootsSource.getRootViews(activity);
        List<ViewRootData> onScreen = new ArrayList<>(roots.size());
        for (ViewRootData root : roots) {
            if (root.winFrame.right > 0 && root.winFrame.left < screenWidth) {
                onScreen.add(root);
            }
        }
        return onScreen;
    }

    /**
     * Sets the mask flags of the activity's window roots before a capture: 0 clears them. Pixelize
     * draws a root as a solid block when its flags share a bit with the capture's mask flags.
     */
    public void applyMask(Activity activity, List<View> roots, int flags) {
        for (View root : roots) {
            if (flags != 0) {
                this.maskedRoots.put(root, flags);
            } else {
                this.maskedRoots.remove(root);
            }
        }
    }

    /** The mask flags set on the root view; 0 when none are. */
    public int maskFlagsOf(View root) {
        Integer flags = this.maskedRoots.get(root);
        return flags != null ? flags : 0;
    }
}
