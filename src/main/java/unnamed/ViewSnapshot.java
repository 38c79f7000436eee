package unnamed;

import android.graphics.RectF;

/**
 * A scrollable view at one capture: its screen bounds, which edges it rests against, since when
 * (BridgeHelper.computeEdgeDurations: top, bottom, left, right; 0 when not at it), and, when
 * known, whether it scrolls vertically and horizontally (null: judged from the edges).
 */
public final class ViewSnapshot {
    public final RectF bounds;
    public final boolean atTop;
    public final boolean atBottom;
    public final long[] edgeTimes;
    public final boolean atLeft;
    public final boolean atRight;
    public final Boolean scrollsVertically;
    public final Boolean scrollsHorizontally;

    public ViewSnapshot(RectF bounds, boolean atTop, boolean atBottom, long[] edgeTimes, boolean atLeft, boolean atRight,
            Boolean scrollsVertically, Boolean scrollsHorizontally) {
        this.bounds = bounds;
        this.atTop = atTop;
        this.atBottom = atBottom;
        this.edgeTimes = edgeTimes;
        this.atLeft = atLeft;
        this.atRight = atRight;
        this.scrollsVertically = scrollsVertically;
        this.scrollsHorizontally = scrollsHorizontally;
    }
}
