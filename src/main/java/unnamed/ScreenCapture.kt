package unnamed

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.view.PixelCopy
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The PixelCopy capture pipeline: copies the activity window's surface (or its content rect, when
 * the options set one) into the source bitmap, scaled to the bitmap's size. Results come back on
 * its own handler thread.
 */
class ScreenCapture : CapturePipeline {
    /** Started on the first capture; OcclusionManager.clearAllCaches quits it. */
    @JvmField val handlerThread: LazyValue = SdkHelpers.newLazyValue(OcclusionDiagnostics.PIXEL_COPY_THREAD)
    /** The capture waiting for its copy and the listener that resumes it; null when none is in flight. */
    @JvmField var pendingTask: CancellableContinuation<Int>? = null
    @JvmField var listener: PixelCopy.OnPixelCopyFinishedListener? = null

    override suspend fun capture(options: CaptureOptions, source: Bitmap): Result<ImageHolder> {
        val window = withContext(Dispatchers.Main.immediate) { options.activity.window }
            ?: return Result.failure(CaptureException(5))
        val start = SystemClock.uptimeMillis()
        val code = suspendCancellableCoroutine<Int> { cont ->
            pendingTask = cont
            listener = PixelCopy.OnPixelCopyFinishedListener { result -> if (cont.isActive) cont.resume(result) }
            val handler = Handler((handlerThread.value as HandlerThread).looper)
            try {
                // The result goes through the listener field, so a copy that ends after
                // clearAllCaches has dropped the listener resumes nothing.
                PixelCopy.request(window, options.contentRect, source, { result ->
                    listener?.onPixelCopyFinished(result)
                    listener = null
                    pendingTask = null
                }, handler)
            } catch (e: IllegalArgumentException) {
                // Thrown when the window has no surface yet.
                if (cont.isActive) cont.resume(PixelCopy.ERROR_SOURCE_INVALID)
            }
        }
        if (code != PixelCopy.SUCCESS) {
            return Result.failure(CaptureException("PixelCopy failed with code $code"))
        }
        val resources = options.activity.resources
        val metadata = FrameMetadata("PixelCopy", start, resources.displayMetrics.density, resources.configuration.orientation)
        return Result.success(ImageHolder(source, metadata))
    }
}
