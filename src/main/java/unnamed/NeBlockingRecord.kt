package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The legacy draw capture pipeline: draws the activity's window roots (bottom first) onto the
 * source bitmap on the main thread, scaled from the decor view's size to the bitmap's size.
 */
class NeBlockingRecord(private val reporter: CaptureHelper) : CapturePipeline {
    override suspend fun capture(options: CaptureOptions, source: Bitmap): Result<ImageHolder> =
        withContext(Dispatchers.Main.immediate) {
            val start = SystemClock.uptimeMillis()
            val decor = options.activity.window?.peekDecorView()
            if (decor == null || decor.width <= 0 || decor.height <= 0) {
                return@withContext Result.failure(CaptureException(5))
            }
            try {
                val canvas = Canvas(source)
                canvas.scale(source.width.toFloat() / decor.width, source.height.toFloat() / decor.height)
                val roots = options.windows
                if (roots.isEmpty()) {
                    decor.draw(canvas)
                } else {
                    // Each root is drawn at its window's offset from the activity's window.
                    val base = roots.firstOrNull { it.view.rootView == decor.rootView }?.winFrame
                    for (root in roots) {
                        val save = canvas.save()
                        canvas.translate((root.winFrame.left - (base?.left ?: 0)).toFloat(), (root.winFrame.top - (base?.top ?: 0)).toFloat())
                        root.view.draw(canvas)
                        canvas.restoreToCount(save)
                    }
                }
            } catch (e: Exception) {
                reporter.logDetails("legacy draw failed: ${e.javaClass.simpleName}")
                return@withContext Result.failure(CaptureException("Legacy draw failed", e))
            }
            val resources = options.activity.resources
            val metadata = FrameMetadata("LegacyDraw", start, resources.displayMetrics.density, resources.configuration.orientation)
            Result.success(ImageHolder(source, metadata))
        }
}
