package unnamed

import android.graphics.Bitmap
import android.util.Size

/**
 * A scene frame decoded into a bitmap, with its rotation, its size and how long the request took.
 */
data class FrameSuccess(
    val bitmap: Bitmap,
    val rotation: Int,
    val size: Size,
    val latencyMs: Long
) : AvailabilityState
