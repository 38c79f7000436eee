package unnamed;

import android.graphics.Rect;

/**
 * The target of a touch delegate region: its screen bounds and its accessibility class name
 * (null when the node reports none).
 */
public final class DelegateTargetDescriptor {
    public final Rect bounds;
    public final String className;

    public DelegateTargetDescriptor(Rect bounds, String className) {
        this.bounds = bounds;
        this.className = className;
    }
}
