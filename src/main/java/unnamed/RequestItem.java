package unnamed;

import android.graphics.Rect;
import android.view.Surface;

/** One window root to capture: its root data, the surface it draws to (if known), its bounds, and its id. */
public final class RequestItem {
    public final ViewRootData viewRoot;
    public final Surface surface;
    public final Rect bounds;
    public final int id;

    public RequestItem(ViewRootData viewRoot, Surface surface, Rect bounds, int id) {
        this.viewRoot = viewRoot;
        this.surface = surface;
        this.bounds = bounds;
        this.id = id;
    }
}
