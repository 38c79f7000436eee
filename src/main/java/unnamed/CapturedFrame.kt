package unnamed

import android.graphics.Bitmap

/**
 * A captured screen bitmap with the wall-clock time it was taken, how it was captured, the
 * elements found while drawing it, the occlusion regions that apply to it (null when none were
 * measured) and the pool its bitmap goes back to (null when it is not pooled).
 */
data class CapturedFrame(
    val bitmap: Bitmap,
    val timestamp: Long,
    val metadata: CaptureMetadata,
    val elements: List<Any?> = emptyList(),
    val occlusion: OcclusionFrame? = null,
    val pool: BitmapPool? = null,
) {
    /** Hands the bitmap back to its pool, or recycles it when it has none. */
    fun recycle() {
        val owner = pool
        if (owner != null) {
            owner.release(bitmap)
        } else if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
    }
}
