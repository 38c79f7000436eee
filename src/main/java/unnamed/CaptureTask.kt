/*
 * Runs one frame capture under a time limit and, if it fails, passes it to a fallback capture. run
 * turns the options and request into pipeline options and puts the draw mode and options into
 * holders for the primary block. The result reports the holders' final values. Timeouts and other
 * exceptions become failed results, while any other coroutine cancellation propagates to the
 * caller.
 */
package unnamed

import android.graphics.Bitmap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal class CaptureTask(
    private val captor: FrameCaptureController,
    private val config: CaptureOptions,
    private val source: CaptureRequest,
    private val captureMode: DrawMethod,
    private val bitmap: Bitmap?,
    private val listener: Callback,
    private val renderer: BitmapProcessor,
    private val fallbackHolder: SerializableHolder<Any?>,
    private val errorHolder: SerializableHolder<Any?>,
) {
    /** 0 while the task may run; 1 once OcclusionManager.clearAllCaches has cancelled it. */
    @JvmField val state = java.util.concurrent.atomic.AtomicInteger(0)

    suspend fun run(): CaptureResult {
        val requestOptions = FrameCaptureController.withPipelineConfig(config, source)
        // Reading these holders afterwards makes the result and log use the mode and options as
        // they stand after the attempt.
        val modeHolder = SerializableHolder(captureMode)
        val configHolder = SerializableHolder(requestOptions)

        val result = try {
            val timeout = captor.config.timeoutMillis
            withTimeout(
                timeout,
                PrimaryCaptureBlock(captor, renderer, requestOptions, bitmap, listener, modeHolder, configHolder),
            )
        } catch (error: TimeoutCancellationException) {
            val timeoutIncoming = captor.config.timeoutMillis
            val multipleCapturesRisk = CaptureException("Capture timed out after ${timeoutIncoming}ms", error)
            CaptureHelper.logMethodFailure(modeHolder.value, multipleCapturesRisk)
            CaptureResult(
                result = Result.failure(multipleCapturesRisk),
                bitmap = bitmap,
                recycler = listener,
                drawMethod = modeHolder.value,
                options = configHolder.value
            )
        } catch (error: CancellationException) {
            // Any other cancellation is rethrown so the coroutine still stops rather than
            // reporting a failed capture.
            throw error
        } catch (error: Exception) {
            CaptureHelper.logMethodFailure(modeHolder.value, error)
            CaptureResult(
                result = Result.failure(error),
                bitmap = bitmap,
                recycler = listener,
                drawMethod = modeHolder.value,
                options = configHolder.value
            )
        }

        // Only a failed primary capture that is neither DOM drawing nor a missing window goes to the fallback.
        if (result.result.isSuccess || result.drawMethod == DrawMethod.DOM_DRAW) return result
        if (result.result.exceptionOrNull() is NoDrawableWindowException) return result

        // The failure may be a Throwable that is not an Exception, so it is wrapped to give the
        // fallback an Exception.
        val error = result.result.exceptionOrNull().let { inner ->
            inner as? Exception ?: Exception("Primary capture failed", inner)
        }

        // The fallback receives the failed primary result and the original request, and delivers
        // its outcome into the two holders.
        return FrameCaptureController.captureWithFallback(
            captor = captor,
            primaryResult = result,
            error = error,
            captureRequest = source,
            onPixelsReady = FallbackCallback(fallbackHolder, errorHolder),
        )
    }
}
