package unnamed;

import android.graphics.Rect;

import java.util.List;

/**
 * Screen regions to occlude in one frame: regions with their own occlusion style, and plain rects
 * that follow the frame's default style.
 */
public final class FilterOptions {
    public final List<TransitionOcclusionRect> regions;
    public final List<Rect> plainRects;

    public FilterOptions(List<TransitionOcclusionRect> regions, List<Rect> plainRects) {
        this.regions = regions;
        this.plainRects = plainRects;
    }
}
