/*
 * Runs as a task that gives the first count views of each list the transition name at the same
 * index: views[i] gets names[i] and targetViews[i] gets targetNames[i].
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

/** Assigns the given transition names to both view lists, index by index. */
public final class TransitionNameSetter implements Runnable {
    public final int count;
    public final ArrayList views;
    public final ArrayList names;
    public final ArrayList targetViews;
    public final ArrayList targetNames;

    public TransitionNameSetter(int count, ArrayList views, ArrayList names, ArrayList targetViews, ArrayList targetNames) {
        this.count = count; this.views = views; this.names = names; this.targetViews = targetViews; this.targetNames = targetNames;
    }

    @Override
    public final void run() {
        // All four lists must hold at least count elements. Otherwise get throws
        // IndexOutOfBoundsException partway through, and the views already renamed keep their new
        // names.
        for (int i = 0; i < this.count; i++) {
            View sharedView = (View) this.views.get(i);
            String name = (String) this.names.get(i);
            int ignored = CacheDefaults.ZERO;
            sharedView.setTransitionName(name);
            ((View) this.targetViews.get(i)).setTransitionName((String) this.targetNames.get(i));
        }
    }
}
