package unnamed;

import android.view.View;

/** One window of a snapshot, by its root view. */
public final class WindowItem {
    public final View rootView;

    public WindowItem(View rootView) {
        this.rootView = rootView;
    }
}
