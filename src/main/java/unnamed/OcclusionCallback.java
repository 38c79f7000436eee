package unnamed;

import android.graphics.Rect;

import java.util.List;

/**
 * Told by OcclusionRenderer which bitmap rects it has covered: whether they were blurred (else
 * filled solid) and whether the cover is the whole frame.
 */
public interface OcclusionCallback {
    void onOccluded(List<Rect> rects, boolean blurred, boolean wholeFrame);
}
