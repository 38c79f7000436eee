package unnamed;

import android.view.View;

import com.uxcam.screenaction.models.OccludeComposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The composables to occlude, by identifier. Before each use the store is brought up to date with
 * the captured windows, so composables whose view is gone or detached are dropped.
 */
public final class OcclusionStore {
    /** The occlusion rules applied from the config and through the API, each kept once. */
    public static final Set<OcclusionRule> rules = Collections.synchronizedSet(new LinkedHashSet<OcclusionRule>());

    public final HashMap<Object, OccludeComposable> composables = new HashMap<Object, OccludeComposable>();

    /** Keeps the given rules beside those already kept. */
    public static void add(List<OcclusionRule> newRules) {
        rules.addAll(newRules);
    }

    /**
     * Drops composables whose view is gone or detached, and those shown in one of the windows
     * that have lost their layout coordinates. Composables of other windows are kept.
     */
    public synchronized void update(List<ViewRootData> windows) {
        Iterator<OccludeComposable> iterator = new ArrayList<OccludeComposable>(composables.values()).iterator();
        while (iterator.hasNext()) {
            OccludeComposable composable = iterator.next();
            View view = composable.getView().get();
            if (view == null || !view.isAttachedToWindow()) {
                removeComposable(this, composable);
                continue;
            }
            boolean onScreen = false;
            for (ViewRootData window : windows) {
                if (window.view.getRootView() == view.getRootView()) {
                    onScreen = true;
                    break;
                }
            }
            if (onScreen && composable.getLayoutCoordinates() == null) {
                removeComposable(this, composable);
            }
        }
    }

    /** The composables now in the store. */
    public synchronized List<OccludeComposable> composables() {
        return new ArrayList<OccludeComposable>(composables.values());
    }

    /** Removes the composable; returns true. */
    public static boolean removeComposable(OcclusionStore store, OccludeComposable composable) {
        synchronized (store) {
            store.composables.remove(composable.getIdentifier());
        }
        return true;
    }
}
