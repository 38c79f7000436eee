package unnamed

import android.graphics.Rect

/**
 * The window can be captured as a scene: the window's content bounds, the scene view's bounds
 * (both in screen pixels), and the bars and backgrounds around the scene to paint under it.
 */
class ReadyResult(
    @JvmField val contentBounds: Rect,
    @JvmField val sceneBounds: Rect,
    @JvmField val backgroundRegions: List<BarFill>
) : Eligibility
