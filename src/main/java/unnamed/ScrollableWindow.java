package unnamed;

import android.graphics.RectF;
import java.util.List;

/**
 * A scrollable area on screen: its bounds, the axes along which its content moves, and the least
 * padding to add on an axis when a rect is grown along it.
 */
public final class ScrollableWindow {
    public final RectF bounds;
    public final List<Axis> axes;
    public final float minInset;

    public ScrollableWindow(RectF bounds, List<Axis> axes, float minInset) {
        this.bounds = bounds;
        this.axes = axes;
        this.minInset = minInset;
    }

    /** One scroll axis; forward is true when content moves toward the far edge. */
    public static final class Axis {
        public final AxisOrientation orientation;
        public final boolean forward;

        public Axis(AxisOrientation orientation, boolean forward) {
            this.orientation = orientation;
            this.forward = forward;
        }

        /** The place of this axis among the four: orientation first, then forward before backward. */
        public int ordinal() {
            return orientation.ordinal() * 2 + (forward ? 0 : 1);
        }
    }
}
