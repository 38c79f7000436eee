package unnamed

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * A captured image: the bitmap, how it was captured, the rects still to be redacted, what the
 * capture saw of the view hierarchy (WebViews and their surfaces), and the pool the bitmap goes
 * back to (null: recycled directly).
 */
data class ImageHolder(
    val bitmap: Bitmap,
    val metadata: FrameMetadata,
    val redactionRects: List<Rect> = emptyList(),
    val hierarchy: OcclusionSnapshot? = null,
    val recycler: Callback2? = null
) {
    /** Gives the bitmap back to its pool, or recycles it. */
    fun recycle() {
        AnalyticsUtils.recycleBitmap(recycler, bitmap)
    }
}
