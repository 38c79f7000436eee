package unnamed

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * One captured frame on its way through occlusion: the bitmap, how and when it was captured, the
 * occlusion state collected for it (null: none), and the rects the app asked to cover by hand.
 */
data class CaptureResult3(
    val bitmap: Bitmap,
    val meta: CaptureInfo,
    val dom: CopyDealLock? = null,
    val manualRects: List<Rect> = emptyList()
)
