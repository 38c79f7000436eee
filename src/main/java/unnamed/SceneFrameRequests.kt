package unnamed

import android.graphics.Rect
import android.os.SystemClock
import com.uxcam.screenshot.screenshotTaker.SceneFrameCallback
import com.uxcam.screenshot.screenshotTaker.SceneFrameRequestListener
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The cross-platform side's answer to a scene frame request.
 */
sealed interface SceneFrameReply

/**
 * A scene frame as the cross-platform side sent it: RGBA pixels, size, rotation and the rects to
 * redact in it.
 */
class FrameData(
    @JvmField val pixels: ByteArray?,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val rotation: Int,
    @JvmField val rects: List<Rect>
) : SceneFrameReply

/**
 * The cross-platform side could not render a scene frame, for the given reason.
 */
data class FrameError(val reason: String) : SceneFrameReply

/**
 * The cross-platform side does not support scene frames.
 */
object FrameSentinel : SceneFrameReply

/**
 * Copies RGBA rows laid out with the given row stride into tightly packed rows of width pixels.
 */
private fun packRows(bytes: ByteArray?, width: Int, height: Int, rowStride: Int): ByteArray? {
    val rowBytes = width * 4
    if (bytes == null || rowStride <= rowBytes) return bytes
    val out = ByteArray(rowBytes * height)
    for (y in 0 until height) System.arraycopy(bytes, y * rowStride, out, y * rowBytes, rowBytes)
    return out
}

/**
 * Asks the listener for a scene frame of at most width x height and waits up to 750 ms for its
 * answer: FrameData, FrameError, FrameSentinel (unsupported), or null when none came in time.
 */
suspend fun SceneFrameRequestListener.requestSceneFrame(width: Int, height: Int): SceneFrameReply? =
    withTimeoutOrNull(750L) {
        suspendCancellableCoroutine<SceneFrameReply> { cont ->
            requestSceneFrame(SystemClock.uptimeMillis(), width, height, object : SceneFrameCallback {
                override fun onSceneFrame(
                    imageBytes: ByteArray?,
                    width: Int,
                    height: Int,
                    rowStride: Int,
                    format: Int,
                    rects: List<Rect>?
                ) {
                    if (cont.isActive) cont.resume(FrameData(packRows(imageBytes, width, height, rowStride), width, height, format, rects ?: emptyList()))
                }

                override fun onFailed(reason: String?) {
                    if (cont.isActive) cont.resume(FrameError(reason ?: "failed"))
                }

                override fun onUnsupported() {
                    if (cont.isActive) cont.resume(FrameSentinel)
                }
            })
        }
    }
