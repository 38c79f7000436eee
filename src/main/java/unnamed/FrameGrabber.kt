/*
 * Asks a scene frame listener, obtained through the cross-platform delegate, for a frame of the
 * given size, and turns the reply into an AvailabilityState. The listener is called on the main
 * dispatcher, and the returned bytes are copied into a bitmap from bitmapFactory on the default
 * dispatcher. A mutex lets only one request run at a time. A listener that answers with
 * FrameSentinel is cached, and while it stays registered every later call returns "unsupported"
 * without asking it.
 */
package unnamed

import android.graphics.Bitmap
import android.os.SystemClock
import android.util.Size
import com.uxcam.screenshot.screenshotTaker.CrossPlatformDelegate
import com.uxcam.screenshot.screenshotTaker.SceneFrameRequestListener
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class FrameGrabber(
    private val bitmapFactory: suspend (Int, Int) -> Bitmap,
    private val onBadPixels: (Bitmap) -> Unit
) {
    /**
     * Volatile so that ownListener, which reads outside the mutex, sees the latest write.
     */
    @Volatile
    private var cachedListener: SceneFrameRequestListener? = null
    private var lastRequestTime = 0L
    private val listenerProvider: () -> CrossPlatformDelegate = DefaultProviders.crossPlatformDelegate
    private val timeoutMillis = 750L
    private val mainContext: CoroutineDispatcher = Dispatchers.Main.immediate
    private val decodeContext: CoroutineDispatcher = Dispatchers.Default
    /**
     * Serialises requestFrame, so the listener call, the decode and the write to cachedListener
     * never overlap across callers.
     */
    private val scope = Mutex()

    /**
     * The listener known to answer unsupported; while it is still the registered one, no scene
     * frame is asked for.
     */
    val ownListener: SceneFrameRequestListener?
        get() = cachedListener

    /** The cross-platform delegate whose scene frame listener is asked. */
    fun delegateProvider(): CrossPlatformDelegate = listenerProvider()

    suspend fun grab(width: Int, height: Int): AvailabilityState = requestFrame(width, height)

    suspend fun requestFrame(width: Int, height: Int): AvailabilityState {
        scope.withLock {
            val listener = listenerProvider().getSceneFrameListener() ?: return UnavailableState("no_listener")
            // The comparison is by identity, so a different listener instance registered later is
            // asked again.
            if (listener === cachedListener) return UnavailableState("unsupported")
            val requestTime = SystemClock.uptimeMillis()
            val frame =
                withContext(mainContext) { listener.requestSceneFrame(width, height) }
            return when (frame) {
                // A null reply from the listener is reported as a timeout.
                null -> FrameFailure("timeout")
                FrameSentinel -> {
                    cachedListener = listener
                    UnavailableState("unsupported")
                }
                is FrameError -> FrameFailure(frame.reason)
                is FrameData -> {
                    val pixels = frame.pixels ?: return UnavailableState("no_pixels")
                    if (frame.width <= 0 || frame.height <= 0) {
                        FrameFailure("no_view_size")
                    } else {
                        val bitmap =
                            withContext(decodeContext) {
                                decodeFrame(pixels, frame.width, frame.height)
                            }
                                ?: return FrameFailure("bad_pixels")
                        FrameSuccess(
                            bitmap = bitmap,
                            rotation = frame.rotation,
                            sceneSize = Size(frame.width, frame.height),
                            latencyMs = SystemClock.uptimeMillis() - requestTime,
                            timestamp = requestTime,
                            redactionRects = frame.rects
                        )
                    }
                }
            }
        }
    }

    private suspend fun decodeFrame(
        pixels: ByteArray,
        width: Int,
        height: Int
    ): Bitmap? {
        if (width <= 0 || height <= 0) return null

        // At 4 bytes per pixel, a 100x50 frame needs 20,000 bytes. Long arithmetic keeps something
        // like 50,000x50,000 (10^10 bytes) from wrapping before the Int.MAX_VALUE check.
        val expectedBytes = width.toLong() * height.toLong() * 4L
        // The length must match exactly, so a buffer with extra trailing bytes is rejected too;
        // requestFrame then reports "bad_pixels".
        if (expectedBytes > Int.MAX_VALUE.toLong() || pixels.size.toLong() != expectedBytes) {
            return null
        }

        val bitmap =
            try {
                bitmapFactory(width, height)
            } catch (t: Throwable) {
                return null
            }
        return try {
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels))
            bitmap
        } catch (t: Throwable) {
            // The half-filled bitmap is given to onBadPixels instead of being returned.
            onBadPixels(bitmap)
            null
        }
    }
}
