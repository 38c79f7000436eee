package unnamed;

import android.graphics.RectF;

import java.util.List;

/**
 * The rects a WebView's occlusion agent reported (OcclusionHelper.parsePayload): the covered rects,
 * the rects whose place is uncertain, and whether the whole viewport has to be covered.
 */
public final class OcclusionGroup {
    public final List<RectF> rects;
    public final List<RectF> uncertainRects;
    public final boolean viewportCover;

    public OcclusionGroup(List<RectF> rects, List<RectF> uncertainRects, boolean viewportCover) {
        this.rects = rects;
        this.uncertainRects = uncertainRects;
        this.viewportCover = viewportCover;
    }
}
