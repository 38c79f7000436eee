package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides whether a scrollable view may be showing the overscroll stretch at capture time, and
 * along which edges. The stretch shows while a scroll is under way, or shortly after the last
 * scroll event, at an edge the view had reached by then.
 */
public final class ScrollHitResolver {
    /** How long after the last scroll event the stretch may still show. */
    public static final long STRETCH_WINDOW_MS = 500L;

    private ScrollHitResolver() {
    }

    /** The stretch window of the view, for ViewUtils2.expandRect, or null when it cannot be stretched. */
    public static ScrollableWindow resolve(ViewSnapshot snapshot, ViewRootListener activity, long now, float expandPx) {
        boolean recent = activity.scrolling || now - activity.lastEventTime <= STRETCH_WINDOW_MS;
        if (!recent) {
            return null;
        }
        // An axis whose two edges are both reached cannot scroll, unless the snapshot says it does.
        boolean vertical = snapshot.scrollsVertically != null ? snapshot.scrollsVertically : !(snapshot.atTop && snapshot.atBottom);
        boolean horizontal = snapshot.scrollsHorizontally != null ? snapshot.scrollsHorizontally : !(snapshot.atLeft && snapshot.atRight);
        List<ScrollableWindow.Axis> axes = new ArrayList<ScrollableWindow.Axis>(2);
        // Pulled past the top or left edge, content moves toward the far edge (forward).
        if (vertical && reached(snapshot.atTop, snapshot.edgeTimes, 0, activity)) {
            axes.add(new ScrollableWindow.Axis(AxisOrientation.VERTICAL, true));
        }
        if (vertical && reached(snapshot.atBottom, snapshot.edgeTimes, 1, activity)) {
            axes.add(new ScrollableWindow.Axis(AxisOrientation.VERTICAL, false));
        }
        if (horizontal && reached(snapshot.atLeft, snapshot.edgeTimes, 2, activity)) {
            axes.add(new ScrollableWindow.Axis(AxisOrientation.HORIZONTAL, true));
        }
        if (horizontal && reached(snapshot.atRight, snapshot.edgeTimes, 3, activity)) {
            axes.add(new ScrollableWindow.Axis(AxisOrientation.HORIZONTAL, false));
        }
        if (axes.isEmpty()) {
            return null;
        }
        return new ScrollableWindow(snapshot.bounds, axes, expandPx);
    }

    private static boolean reached(boolean atEdge, long[] edgeTimes, int index, ViewRootListener activity) {
        if (!atEdge) {
            return false;
        }
        long since = edgeTimes != null && edgeTimes.length > index ? edgeTimes[index] : 0L;
        // Scrolling that ended before the edge was reached cannot have pulled past it. A time of
        // 0 is not known.
        return activity.scrolling || since <= 0L || activity.lastEventTime >= since;
    }
}
