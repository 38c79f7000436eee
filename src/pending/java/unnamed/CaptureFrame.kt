package unnamed

import android.graphics.Bitmap

/**
 * A captured screen bitmap with the wall-clock time it was taken, how it was captured, and the
 * occlusion regions that apply to it (null when none were measured).
 */
class CaptureFrame(
    val bitmap: Bitmap,
    val timestamp: Long,
    val info: CaptureInfo,
    val occlusion: OcclusionFrame? = null,
)
