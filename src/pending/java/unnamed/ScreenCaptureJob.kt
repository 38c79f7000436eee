/*
 * Captures one frame of an activity's screen and returns it as a Result. A cross-platform delegate
 * frame is tried first when a scene frame listener is active. Otherwise the job plans a capture
 * mode, draws into a pooled bitmap, checks whether the screen changed or the draw was aborted,
 * and, if post-processing is on, composes the frame. The local capturedBitmap and capturedPool
 * track whether the job still owns the bitmap. Each path that hands the bitmap elsewhere clears
 * them, and the finally block releases whatever is still held.
 */
package unnamed

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.ViewGroup
import com.uxcam.screenshot.screenshotTaker.SceneFrameRequestListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Implements a suspend function type, so callers run the capture by invoking the instance with a
 * scope.
 */
class ScreenCaptureJob(
    private val pipelineOwner: FrameCaptureController,
    private val activityRecord: CaptureOptions,
    private val captureOptions: CaptureOptions,
) : suspend (CoroutineScope) -> Result<CapturedFrame> {

    override suspend fun invoke(scope: CoroutineScope): Result<CapturedFrame> {
        val record = activityRecord
        val options = captureOptions
        val owner = pipelineOwner
        val timer = CaptureLog.startTimer()
        // Bitmap still owned by this job; handed back to its pool when the job ends
        var capturedBitmap: Bitmap? = null
        // Paired with capturedBitmap: both are set together and cleared together, so finally never
        // releases a bitmap it no longer owns.
        var capturedPool: BitmapPool? = null
        // Checked before the try, so this failure path neither resets the layer tracker nor
        // touches any bitmap.
        if (!owner.canCapture(record.activity)) {
            return Result.failure(CaptureException(5))
        }
        try {
            val target = owner.resolveTarget(record)
            // The delegate is used if the render gate is enabled, or if a scene frame listener is
            // registered that is not the bridge's default one.
            var useDelegate = owner.renderGate.isEnabled()
            if (!useDelegate) {
                val bridge = owner.crossPlatformBridge()
                val sceneFrameListener: SceneFrameRequestListener? =
                    bridge.delegateProvider().sceneFrameListener
                useDelegate = sceneFrameListener != null && sceneFrameListener != bridge.defaultListener
            }
            val crossPlatform = if (useDelegate) {
                val prefersDelegate = owner.prefersDelegateCapture(target)
                withContext(Dispatchers.Main) {
                    owner.requestCrossPlatformFrame(target, prefersDelegate)
                }
            } else {
                null
            }
            // If captureCrossPlatform returns null, capture falls through to the native draw path
            // below.
            if (crossPlatform?.snapshot != null) {
                val delegated = owner.captureCrossPlatform(target, timer, crossPlatform.snapshot, options)
                if (delegated != null) {
                    return delegated
                }
            }

            val hasDelegateContent = crossPlatform?.content() != null
            val expectedScreen = crossPlatform?.expectedScreen()
            // An outdated delegate frame is dropped before any bitmap is obtained, so nothing
            // needs releasing.
            if (crossPlatform != null && crossPlatform.isOutdated() && options.dropInvalidFrames()) {
                return Result.failure(CaptureSkippedException())
            }

            // WebView detection runs only under this feature flag and must run on the main thread.
            val hasWebView = if (!FeatureFlags.isEnabled("improved_webview_capture")) {
                false
            } else {
                withContext(Dispatchers.Main) { target.containsWebView() }
            }
            val plan = owner.planner.plan(target, hasWebView)
            val mode = FrameCaptureController.modeOf(plan)
            val visibleRect = withContext(Dispatchers.Main) { target.visibleRect() }
            // prepare applies to frameTarget, while later observeScreen calls still read target.
            val frameTarget = target.copy()
            frameTarget.prepare(mode, visibleRect)
            val bitmap = owner.bitmapSource.obtain(frameTarget.bitmapSpec())
            val bitmapPool = owner.bitmapSource.pool()
            // From here the job owns the bitmap until a callback or a return clears these two
            // locals.
            capturedBitmap = bitmap
            capturedPool = bitmapPool
            val renderer = owner.renderer

            // Layers are collected only if a tracker exists and the planned mode draws in paint
            // space. A failed decor view lookup yields null rather than throwing.
            val layers = if (owner.layerTracker == null) {
                null
            } else if (FrameCaptureController.modeOf(plan).drawsInPaintSpace) {
                val decorView = runCatching {
                    frameTarget.activity.window?.peekDecorView() as? ViewGroup
                }.getOrNull()
                withContext(Dispatchers.Main) { owner.prepareLayers(frameTarget, decorView) }
                owner.layerTracker!!.attach(decorView) { owner.onLayersAttached(frameTarget) }
                owner.collectLayers(owner.layerTracker!!)
            } else {
                null
            }

            val (drawResult, outcome) = owner.renderGate.render(hasDelegateContent) {
                // drawFrame calls this callback when it takes over the bitmap, so finally must not
                // release it afterwards.
                owner.drawFrame(frameTarget, renderer, mode, bitmap, bitmapPool, plan) {
                    capturedBitmap = null
                    capturedPool = null
                }
            }
            // Taken after rendering and later passed to the tracker snapshot as the draw time.
            val drawStart = SystemClock.uptimeMillis()
            timer.stop()
            CaptureLog.recordMode(drawResult.mode)
            val frameResult = drawResult.result()
            owner.layerTracker?.reset()

            // The screen may have changed while the frame was drawn
            if (!frameResult.isFailure && expectedScreen != null) {
                val matcher = owner.screenMatcher()
                // On a screen change, discard receives the draw result and takes over the bitmap,
                // so the locals are cleared first.
                if (matcher.hasChanged(expectedScreen, owner.observeScreen(target)) && options.dropInvalidFrames()) {
                    capturedBitmap = null
                    capturedPool = null
                    return owner.discard(drawResult, CaptureSkippedException())
                }
            }

            if (!frameResult.isFailure && outcome is AbortedOutcome && options.dropInvalidFrames()) {
                capturedBitmap = null
                capturedPool = null
                return owner.discard(drawResult, CaptureAbortedException(outcome.reason(), 0))
            }

            if (frameResult.isFailure) {
                // Released explicitly from drawResult, then cleared, so finally does not release
                // it a second time.
                releaseBitmap(drawResult.pool, drawResult.bitmap())
                capturedBitmap = null
                capturedPool = null
                return Result.failure(frameResult.exceptionOrNull() ?: Exception("Unknown capture failure"))
            }

            var frame = frameResult.getOrThrow()
            // Elements from the outcome replace the frame's elements only when there is at least
            // one.
            val elements = (outcome as? ElementsOutcome)?.elements() ?: emptyList()
            frame = frame.copy(
                metadata = frame.metadata.copy(layers = layers),
                elements = if (elements.isEmpty()) frame.elements else elements,
                pool = drawResult.pool,
            )
            if (!owner.postProcessing.isEnabled()) {
                capturedBitmap = null
                capturedPool = null
                return Result.success(frame)
            }

            val processed = try {
                val paintSpace = drawResult.mode.drawsInPaintSpace
                val tracker = owner.layerTracker
                // For example, with paint space on and no tracker, untracked is false and
                // incremental is true. With a tracker that does not know this bitmap, incremental
                // is false.
                val untracked = tracker != null && !tracker.isTracked(frame.bitmap)
                val incremental = paintSpace && !untracked
                // A fallback is logged only when a tracker exists but capture is not incremental:
                // "pipeline" if the mode is not paint space, otherwise "paint-space".
                if (!incremental && owner.layerTracker != null) {
                    CaptureLog.recordFallback(if (!paintSpace) "pipeline" else "paint-space")
                }
                // Incremental capture uses the renderer's dirty region, or failing that the
                // tracker snapshot. Non-incremental capture forces any region to be full.
                var region = (renderer as? IncrementalRenderer)?.dirtyRegion()
                if (incremental) {
                    if (region == null) {
                        region = owner.layerTracker?.let { it.snapshot(frame.bitmap, drawStart) }
                    }
                } else {
                    region = region?.copy(isPartial = false)
                }
                val compositor = owner.compositor
                val source = frame
                val composeTarget = drawResult.target()
                val composed = withContext(Dispatchers.Default) {
                    compositor.compose(region, composeTarget, source, incremental, !untracked)
                }
                // Empty metadata fails the capture. Both bitmaps are recycled, with frame recycled
                // only if it is a different bitmap, so a shared bitmap is not recycled twice.
                if (composed.metadata.isEmpty()) {
                    composed.recycle()
                    if (composed.bitmap !== frame.bitmap) {
                        frame.recycle()
                    }
                    Result.failure<CapturedFrame>(CaptureException(6))
                } else if (composed.bitmap !== frame.bitmap) {
                    frame.recycle()
                    // The composed bitmap is new, so the source frame is recycled and the result
                    // carries no pool.
                    Result.success(composed.copy(pool = null))
                } else {
                    Result.success(composed)
                }
            } catch (e: Exception) {
                CaptureLog.recordFailure(drawResult.mode, e)
                Result.success(frame)
            }
            capturedBitmap = null
            capturedPool = null
            return processed
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            timer.stop()
            // Any other error stops the timer and is logged under LEGACY_DRAW, whatever mode was
            // planned.
            CaptureLog.recordFailure(DrawMethod.LEGACY_DRAW, e)
            return Result.failure(e)
        } finally {
            // Runs on every path inside the try, including cancellation, and returns a still-owned
            // bitmap to its pool.
            owner.layerTracker?.reset()
            val leftover = capturedBitmap
            if (leftover != null) {
                releaseBitmap(capturedPool, leftover)
            }
        }
    }
}
