package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Captures one WebView into a new ARGB_8888 bitmap on the main thread, for
 * ViewUtils3.scheduleWebViewTask. owner is the placeholder that claimed host's slot in
 * SuppressedViewDrawer.cache; the slot is given back when the task ends, also on timeout, so the
 * host can be scheduled again. delegate draws in place of the WebView's own draw when given. The
 * caller owns the returned bitmap.
 */
class WebViewCaptureTask(
    private val host: WebView,
    private val fallbackColor: String?,
    private val shouldAttach: Boolean,
    private val owner: Any,
    private val delegate: ((Canvas) -> Unit)?
) : suspend (CoroutineScope) -> Bitmap? {

    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        try {
            return withContext(Dispatchers.Main.immediate) { capture() }
        } finally {
            val cache = SuppressedViewDrawer.cache
            synchronized(cache) {
                // Only this task's own claim is removed; a newer claim after clearCaches stays.
                if (cache[host] === owner) cache.remove(host)
            }
        }
    }

    private fun capture(): Bitmap? {
        if (shouldAttach) {
            // Sets up the DOM recorder so later captures also get DOM frames of this WebView.
            WebViewDomRecorder.injectDomRecorder(host, host.context)
        }
        val width = host.width
        val height = host.height
        if (width <= 0 || height <= 0) return null
        // An unparsable colour counts as none.
        val color = fallbackColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        return try {
            // Drawn at the WebView's own scroll offset, as it shows on screen.
            canvas.translate(-host.scrollX.toFloat(), -host.scrollY.toFloat())
            delegate?.invoke(canvas) ?: host.draw(canvas)
            bitmap
        } catch (e: Exception) {
            // A WebView that fails to draw is shown in the fallback colour when there is one.
            if (color != null) {
                bitmap.eraseColor(color)
                bitmap
            } else {
                bitmap.recycle()
                null
            }
        }
    }
}
