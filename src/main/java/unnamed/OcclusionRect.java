package unnamed;

import android.graphics.Rect;

/**
 * One rect found by an occlusion scan: the id of what it covers, its bounds, and its level, order
 * and origin as the scan recorded them.
 */
public final class OcclusionRect {
    public final int id;
    public final Rect bounds;
    public final int level;
    public final int order;
    public final int origin;

    public OcclusionRect(int id, Rect bounds, int level, int order, int origin) {
        this.id = id;
        this.bounds = bounds;
        this.level = level;
        this.order = order;
        this.origin = origin;
    }
}
