package unnamed

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Size

/**
 * A scene frame decoded into a bitmap, with its rotation, the scene size the cross-platform side
 * sent, how long the request took, when it was asked for (uptime ms) and the rects to redact in it.
 */
data class FrameSuccess(
    val bitmap: Bitmap,
    val rotation: Int,
    val sceneSize: Size,
    val latencyMs: Long,
    val timestamp: Long,
    val redactionRects: List<Rect>
) : AvailabilityState
