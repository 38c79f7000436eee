package unnamed;

import android.view.View;

/** One window of a snapshot, by its root view and the root's data (frame on screen, layout params). */
public final class WindowItem {
    public final View rootView;
    public final ViewRootData root;

    public WindowItem(ViewRootData root) {
        this.rootView = root.view;
        this.root = root;
    }
}
