/*
 * Captures an activity's screen into an ImageHolder, either through a selected capture pipeline
 * or, for Flutter content, from a scene frame grabbed through a cross-platform delegate.
 * captureFrame resolves a non-zero target size, reads window state on the main thread, selects a
 * pipeline and takes a bitmap from the shared strategy. captureDomFrameSuspend then runs the
 * capture and redoes it with DOM drawing when web content turns up. The companion's
 * captureWithFallback can retry a failed primary capture at a size capped by config and within a
 * timeout. Scene frames are scaled to the requested size, composed onto the full scene when they
 * match the content bounds, and redacted by backgroundCapture when redaction is enabled.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.DisplayMetrics
import android.util.Size
import android.view.View
import android.view.Window
import com.uxcam.screenshot.screenshotTaker.CrossPlatformDelegate
import com.uxcam.screenshot.screenshotTaker.SceneFrameRequestListener
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs frame captures, including Flutter scene frames, and retries with another draw method when the
 * primary capture fails.
 */
class FrameCaptureController(
    defaultHelper: CaptureHelper,
    private val pipelineSelector: SensitiveViewRegistryImpl,
    private val strategy: CaptureHelper,
    private val errorReporter: CaptureHelper,
    val config: CaptureConfig2,
    @JvmField val backgroundCapture: OcclusionRenderer,
    compatHelper: CompatHelper,
    bridgeRegistryHolder: SensitiveViewRegistryImpl,
    scopeManager: PlanGatedStore,
    viewUtils: OcclusionHelper?,
    @JvmField val fallbackCapturer: FrameLockManager?,
) {
    /**
     * Built from the constructor's helpers and used only by createStrategy, through a
     * LazyStrategyProducer.
     */
    private val strategyFactory = CaptureStrategyFactory(
        backgroundCapture,
        compatHelper,
        bridgeRegistryHolder,
        scopeManager,
        viewUtils,
    )
    @JvmField val frameCache = ResizeChecker()
    /**
     * Scene frames are allocated with strategy.acquireBitmap and released to strategy.recycler, so
     * the grabber and the pipeline captures draw from the same bitmap pool.
     */
    val sceneDelegateHolder =
        FrameGrabber({ width, height -> strategy.acquireBitmap(ResizeInfo(width, height)) }, { AnalyticsUtils.recycleBitmap(strategy.recycler, it) })
    /**
     * Holds the last idle snapshot and capture time that requestSceneFrame compares against when
     * flutter_idle_skip is on.
     */
    private val idleSkipState = IdleSkipState()
    val captureStats = CaptureStats()
    /**
     * Uptime milliseconds, compared against lastCaptureTime in captureFrame.
     */
    @JvmField val clock: () -> Long = android.os.SystemClock::uptimeMillis

    /**
     * Volatile so that a write on one thread is seen by the next captureFrame on another.
     * NO_CAPTURE means no time is recorded.
     */
    @Volatile
    @JvmField var lastCaptureTime = NO_CAPTURE

    /**
     * Waits at most 1424 ms for the lock manager's status and maps a timeout to DEADLINE_EXCEEDED
     * instead of throwing.
     */
    private suspend fun awaitFrameLock(lockManager: FrameLockManager): LockStatus =
        withTimeoutOrNull(1424L) { lockManager.awaitStatus() } ?: LockStatus.DEADLINE_EXCEEDED

    /**
     * Returns null when redaction is disabled. Otherwise it returns a lazy producer over
     * strategyFactory, wrapped in a ChainedStrategyHolder when a fallbackCapturer is present.
     */
    private fun createStrategy(): CaptureStrategyHolder? {
        val producer = if (config.redactionEnabled) LazyStrategyProducer(strategyFactory) else null
        return if (producer == null) null
        else fallbackCapturer?.let { lockManager -> ChainedStrategyHolder(producer, lockManager) } ?: producer
    }

    /**
     * The volatile field is read once so that the check and the reset below work from one value.
     * Example: recorded 10000 and clock 13500 gives 3500 ≥ 3000, so the capture is delayed;
     * NO_CAPTURE is never delayed.
     */
    suspend fun captureFrame(options: CaptureOptions): Result<ImageHolder> {
        val lastCaptureTime = lastCaptureTime
        val isDelayed = lastCaptureTime != NO_CAPTURE &&
            clock() - lastCaptureTime >= REDACTION_ANIMATION_DURATION_MS
        val setup = LazyGate(this, isDelayed)
        val capture = captureWithDispatch(options, setup)
        // The recorded time is cleared only after a successful capture whose gate is no longer
        // pending, so a failed or pending capture keeps it for the next delay check.
        if (capture.isSuccess && !setup.pending) this.lastCaptureTime = NO_CAPTURE
        return capture
    }

    /**
     * Runs off the main thread on Dispatchers.Default and hops to the main thread only to read
     * window state.
     */
    @JvmName("captureWithDispatch")
    suspend fun captureWithDispatch(options: CaptureOptions, setup: LazyGate): Result<ImageHolder> =
        withContext(Dispatchers.Default) {
            val target = ensureTargetSize(options)
            awaitWindowState(target)
            val pipeline = pipelineSelector.selectPipeline(target, false)
            val bitmap = strategy.acquireBitmap(target.targetSize)
            // Draw-method updates are ignored here, and only the Result part of the CaptureResult
            // reaches the caller.
            captureDomFrameSuspend(pipeline, target, bitmap, strategy.recycler) { _, _ -> }.result
        }

    /**
     * Returns null when this path does not handle the frame: no sceneFrameSize, a non-ready
     * eligibility, an unavailable grabber, or a failure that the gate does not resolve. A failure
     * Result means the frame was handled and failed.
     */
    @JvmName("requestSceneFrame")
    suspend fun requestSceneFrame(
        base: CaptureOptions,
        callback: CaptureCallback,
        eligibility: Eligibility,
        setup: LazyGate,
    ): Result<ImageHolder>? {
        val grabber = sceneDelegateHolder
        val requestedSize: Size = base.sceneFrameSize ?: return null
        val ready = when (eligibility) {
            is ReadyResult -> eligibility
            is Ineligible -> {
                SceneCaptureException("Flutter scene frame not eligible (${eligibility.reason}) — native capture")
                return null
            }
            else -> return null
        }
        // Built only when flutter_idle_skip is on and the delegate reports a render signal. The
        // bounds are copied into new Rects so that later changes to ready's rects cannot alter the
        // comparison.
        val idleSnapshot: IdleSnapshot? =
            if (FeatureFlags.isEnabled("flutter_idle_skip")) {
                val key = base.screenKey
                val delegate: CrossPlatformDelegate = idleSkipState.delegateProvider()
                if (delegate.hasRenderSignal()) {
                    val renderEpoch = delegate.getRenderEpoch()
                    // A throwing activity provider yields null for that field instead of aborting
                    // the capture.
                    val lastActivity = runCatching { idleSkipState.lastActivityProvider() }.getOrNull()
                    IdleSnapshot(
                        renderEpoch,
                        key,
                        lastActivity,
                        Rect(ready.sceneBounds),
                        Rect(ready.contentBounds),
                    )
                } else null
            } else null

        // Skips only when all of these hold: rendering is inactive, the snapshot equals the one
        // stored after the last successful capture, and that capture is still within the idle
        // window.
        if (idleSnapshot != null &&
            !idleSkipState.delegateProvider().isRenderActive() &&
            idleSnapshot == idleSkipState.lastSnapshot &&
            idleSkipState.clock() - idleSkipState.lastCaptureTime < idleSkipState.idleWindowMs
        ) {
            return Result.failure(IdleCaptureException("Flutter screen idle since the last capture — skipping capture"))
        }
        val sceneBounds = ready.sceneBounds
        val contentBounds = ready.contentBounds
        // Example: requested 1080x1920, content 800x600 (landscape), scene width 1000 gives
        // 1920*800/1000 = 1536, so the target is 1536x1080. Portrait content 600x800 gives
        // 1080*600/1000 = 648 by 1920. The product is taken as Long so it cannot overflow Int.
        val longer = max(requestedSize.width, requestedSize.height)
        val shorter = min(requestedSize.width, requestedSize.height)
        val sceneLandscape = contentBounds.width() > contentBounds.height()
        // Scale one side by the content's share of the scene width.
        var scaledSide =
            ((if (sceneLandscape) longer else shorter).toLong() * contentBounds.width() / sceneBounds.width()).toInt()
        // Clamped so that very narrow content still requests at least one pixel.
        if (scaledSide < 1) scaledSide = 1
        val targetW = scaledSide
        val targetH = if (sceneLandscape) shorter else longer
        return when (val result = grabber.grab(targetW, targetH)) {
            is UnavailableState -> null
            is FrameFailure -> {
                // The gate decides whether this failure is reported or whether the caller gets
                // null and may capture another way.
                val e = SceneCaptureException(result.reason, 1)
                if (setup.tryResolve()) Result.failure(e) else null
            }
            is FrameSuccess -> {
                // A null result or a failure leaves the idle-skip state unchanged.
                val capture = renderFlutterScene(base, result, ready, callback, setup)
                // Only a successful capture updates the idle-skip state.
                if (capture != null && capture.isSuccess) {
                    idleSkipState.lastSnapshot = idleSnapshot
                    idleSkipState.lastCaptureTime = idleSkipState.clock()
                }
                capture
            }
            else -> null
        }
    }

    /**
     * getOrThrow rethrows if the capture already failed. The holder is recycled only when it owns
     * a different bitmap from the capture's, so the shared bitmap is released once, through the
     * capture's recycler.
     */
    private fun abortCapture(capture: CaptureResult, error: CaptureStageException): Result<ImageHolder> {
        val holder = capture.result.getOrThrow()
        val bitmap = capture.bitmap
        if (holder.bitmap !== bitmap) {
            holder.recycle()
        }
        AnalyticsUtils.recycleBitmap(capture.recycler, bitmap)
        CaptureHelper.logMethodFailure(capture.drawMethod, error)
        return Result.failure(error)
    }

    /**
     * Only missing sides are filled from the display metrics. Example: 0x800 on a 1080x2400
     * display becomes 1080x800, and 720x1280 is returned unchanged.
     */
    private fun ensureTargetSize(options: CaptureOptions): CaptureOptions {
        val size = options.targetSize
        val width = size.width
        val height = size.height
        if (width > 0 && height > 0) return options
        val displayMetrics: DisplayMetrics = options.activity.resources.displayMetrics
        val resolvedWidth = size.width.takeIf { it > 0 } ?: displayMetrics.widthPixels
        val resolvedHeight = height.takeIf { it > 0 } ?: displayMetrics.heightPixels
        return options.copy(targetSize = size.copy(width = resolvedWidth, height = resolvedHeight))
    }

    /**
     * Runs the primary capture and, when web content is present, redoes it with DOM drawing.
     */
    internal suspend fun captureDomFrameSuspend(
        pipeline: CapturePipeline,
        options: CaptureOptions,
        source: Bitmap,
        origin: Callback2?,
        setDrawMethod: (DrawMethod, CaptureOptions) -> Unit,
    ): CaptureResult {
        // The draw method is reported before capturing so that the caller knows which method a
        // failure belongs to.
        val drawMethod = resolveDrawMethod(pipeline)
        setDrawMethod(drawMethod, options)
        val result = pipeline.capture(options, source)
        val holder = result.getOrNull()
        // A failed capture or one with no hierarchy counts as having no web views.
        val hasWebViews = holder?.hierarchy?.let {
            !it.webViews.isNullOrEmpty() || !it.webViewSurfaces.isNullOrEmpty()
        } ?: false

        var useDomDraw = false
        // No redo when the first pass already used DOM_DRAW or when improved_webview_capture is
        // off.
        if (drawMethod != DrawMethod.DOM_DRAW && FeatureFlags.isEnabled("improved_webview_capture")) {
            if (hasWebViews) {
                useDomDraw = true
            } else {
                // When the captured hierarchy lists no web views, WebViewDetector checks the live
                // views on the main thread. Main.immediate runs it without redispatching if the
                // caller is already there.
                val hasWebView =
                    if (!FeatureFlags.isEnabled("improved_webview_capture")) false
                    else withContext(Dispatchers.Main.immediate) { WebViewDetector.hasWebView(options) }
                if (hasWebView) useDomDraw = true
            }
        }
        if (!useDomDraw) {
            return CaptureResult(result, source, origin, drawMethod, options)
        }
        // The DOM pass draws into the same source bitmap as the first pass, and its result
        // replaces the first one.
        val domPipeline = pipelineSelector.selectPipeline(options, true)
        val domOptions = options.copy()
        // A content rect set on the options is used as is; only a missing one is measured on the
        // main thread.
        val rect = options.contentRect
            ?: withContext(Dispatchers.Main.immediate) { WebViewDetector.contentBounds(options) }
        domOptions.applyDrawMethod(DrawMethod.DOM_DRAW, rect)
        setDrawMethod(DrawMethod.DOM_DRAW, domOptions)
        val domResult = domPipeline.capture(domOptions, source)
        return CaptureResult(domResult, source, origin, DrawMethod.DOM_DRAW, domOptions)
    }

    /**
     * peekDecorView does not create a decor view, so a window without one yields zero width and
     * height.
     */
    private fun resolveWindowState(options: CaptureOptions): WindowState {
        val window: Window? = options.activity.window
        val decorView: View? = window?.peekDecorView()
        return WindowState(
            options.activity.resources.configuration.orientation,
            decorView?.width ?: 0,
            decorView?.height ?: 0,
        )
    }

    /**
     * Pre-capture gate for Android View capture: rejects the frame when the root view is gone,
     * detached, not yet laid out or has no size. Exceptions count as not ready.
     */
    private fun isViewReady(activity: Activity): Boolean =
        try {
            // Also requires ScreenUtils to report the view as visible.
            val view = activity.window?.peekDecorView()
            view != null &&
                view.isAttachedToWindow &&
                view.isLaidOut &&
                view.width > 0 && view.height > 0 &&
                ScreenUtils.isViewVisible(view)
        } catch (e: Exception) {
            false
        }

    /**
     * True only when flutter_scene_frame is on, the delegate has a listener that is not the
     * grabber's own (compared by identity), and the options request a scene frame size.
     */
    private fun isSceneFrameListened(options: CaptureOptions): Boolean {
        if (FeatureFlags.isEnabled("flutter_scene_frame")) {
            val grabber = sceneDelegateHolder
            val delegate: CrossPlatformDelegate = grabber.delegateProvider()
            val sceneFrameListener: SceneFrameRequestListener? = delegate.getSceneFrameListener()
            if (sceneFrameListener != null && sceneFrameListener !== grabber.ownListener &&
                options.sceneFrameSize != null
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Retries a failed primary capture with a fallback draw method at a capped size, within the
     * configured fallback timeout.
     */
    private suspend fun captureWithFallback(
        primaryFailure: CaptureResult,
        primaryException: Exception,
        strategyHolder: CaptureStrategyHolder?,
        setDrawMethod: (Bitmap?, Callback2?) -> Unit,
    ): CaptureResult {
        // Returns a CaptureResult in every case, except that cancellation is rethrown. The failure
        // keeps the primary exception so callers can see both causes.
        val config = config
        val primaryOptions = primaryFailure.options
        val scaledBitmap = primaryFailure.bitmap
        val origin = primaryFailure.recycler
        val primaryMethod = primaryFailure.drawMethod

        // A DOM_DRAW primary is not retried and its bitmap is handed back untouched.
        if (primaryMethod == DrawMethod.DOM_DRAW) {
            return CaptureResult(
                Result.failure(primaryException),
                scaledBitmap,
                origin,
                DrawMethod.DOM_DRAW,
                primaryOptions,
            )
        }

        if (!config.fallbackEnabled) {
            return CaptureResult(
                Result.failure(primaryException),
                scaledBitmap,
                origin,
                primaryMethod,
                primaryOptions,
            )
        }

        val primarySize = primaryOptions.targetSize
        // Each side is capped on its own, so the aspect ratio can change. Example: 1440x3200 with
        // caps 720x1600 becomes 720x1600, and 600x3200 becomes 600x1600.
        val fallbackOptions =
            primaryOptions.copy(
                targetSize = primarySize.copy(
                    width = min(primarySize.width, config.maxFallbackWidth),
                    height = min(primaryOptions.targetSize.height, config.maxFallbackHeight),
                ),
            )

        val hasWebView =
            if (!FeatureFlags.isEnabled("improved_webview_capture")) false
            else withContext(Dispatchers.Main.immediate) { WebViewDetector.hasWebView(fallbackOptions) }
        // Web content goes through the DOM pipeline; otherwise NeBlockingRecord is used, which
        // resolveDrawMethod maps to LEGACY_DRAW.
        val pipeline: CapturePipeline =
            if (hasWebView) pipelineSelector.selectPipeline(fallbackOptions, true)
            else NeBlockingRecord(errorReporter)
        val fallbackDrawMethod = resolveDrawMethod(pipeline)
        val fallbackOptionsWithDrawMethod = fallbackOptions.copy()
        val rect = fallbackOptions.contentRect
            ?: withContext(Dispatchers.Main.immediate) { WebViewDetector.contentBounds(fallbackOptions) }
        fallbackOptionsWithDrawMethod.applyDrawMethod(fallbackDrawMethod, rect)
        // The caller is told that no bitmap is current before the primary bitmap goes back to its
        // recycler, so it keeps no reference to a released bitmap.
        setDrawMethod(null, null)
        AnalyticsUtils.recycleBitmap(origin, scaledBitmap)

        val fallbackBitmap =
            try {
                strategy.acquireBitmap(fallbackOptions.targetSize)
            } catch (e: Exception) {
                // When no fallback bitmap can be acquired, a 100x100 bitmap with no recycler is
                // handed to the caller so that it still has a bitmap to hold.
                val placeholder = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
                setDrawMethod(placeholder, null)
                return CaptureResult(
                    Result.failure(FallbackFailureException("Failed to acquire fallback resources", primaryException, e)),
                    placeholder,
                    null,
                    primaryMethod,
                    primaryOptions,
                )
            }

        val newOrigin = strategy.recycler
        // The caller now holds the fallback bitmap and the strategy's recycler, which the result
        // below carries too.
        setDrawMethod(fallbackBitmap, newOrigin)

        val preparedOptions = withStrategy(fallbackOptionsWithDrawMethod, strategyHolder)
        // Updated by the capture callback so that error results report the last method tried,
        // including a DOM redo.
        var attemptedMethod: DrawMethod = fallbackDrawMethod
        var attemptedOptions: CaptureOptions = preparedOptions

        return try {
            // fallbackTimeoutMs is in milliseconds; the timeout covers the whole capture,
            // including any DOM redo.
            withTimeout(config.fallbackTimeoutMs) {
                captureDomFrameSuspend(pipeline, preparedOptions, fallbackBitmap, newOrigin) { method, options ->
                    attemptedMethod = method
                    attemptedOptions = options
                }
            }
        } catch (timeoutException: TimeoutCancellationException) {
            // TimeoutCancellationException is a CancellationException, so this clause has to come
            // first. A timeout becomes a failure result, while any other cancellation reaches the
            // next clause.
            val fallbackException =
                CaptureException(
                    "Fallback capture timed out after ${config.fallbackTimeoutMs}ms",
                    timeoutException,
                )
            CaptureHelper.logMethodFailure(attemptedMethod, fallbackException)
            CaptureResult(
                Result.failure(
                    FallbackFailureException(
                        "Both primary and fallback capture failed",
                        primaryException,
                        fallbackException,
                    ),
                ),
                fallbackBitmap,
                newOrigin,
                attemptedMethod,
                attemptedOptions,
            )
        } catch (captureException: CancellationException) {
            // On outside cancellation the caller drops its reference and the fallback bitmap is
            // released before the cancellation is rethrown, so it keeps propagating.
            setDrawMethod(null, null)
            AnalyticsUtils.recycleBitmap(newOrigin, fallbackBitmap)
            throw captureException
        } catch (fallbackRuntimeException: Exception) {
            // Other errors keep the fallback bitmap in the result for the caller to release.
            CaptureHelper.logMethodFailure(attemptedMethod, fallbackRuntimeException)
            CaptureResult(
                Result.failure(
                    FallbackFailureException(
                        "Both primary and fallback capture failed",
                        primaryException,
                        fallbackRuntimeException,
                    ),
                ),
                fallbackBitmap,
                newOrigin,
                attemptedMethod,
                attemptedOptions,
            )
        }
    }

    private suspend fun awaitWindowState(options: CaptureOptions): WindowState =
        withContext(Dispatchers.Main.immediate) {
            resolveWindowState(options)
        }

    /**
     * Returns the same options object when there is no holder or the holder is already set, and
     * copies only when it changes.
     */
    private fun withStrategy(options: CaptureOptions, holder: CaptureStrategyHolder?): CaptureOptions =
        when {
            holder == null -> options
            options.strategyHolder === holder -> options
            else -> options.copy(strategyHolder = holder)
        }

    /**
     * Pipelines of any other type are treated as LEGACY_DRAW.
     */
    private fun resolveDrawMethod(pipeline: CapturePipeline): DrawMethod =
        when (pipeline) {
            is ScreenCapture -> DrawMethod.PIXEL_COPY
            is NeBlockingRecord -> DrawMethod.LEGACY_DRAW
            is BitmapProcessor -> DrawMethod.DOM_DRAW
            else -> DrawMethod.LEGACY_DRAW
        }

    /**
     * Returns null only when the gate does not resolve a compose or redaction error.
     */
    suspend fun renderFlutterScene(
        options: CaptureOptions,
        frame: FrameSuccess,
        snapshot: ReadyResult,
        callback: CaptureCallback,
        setup: LazyGate,
    ): Result<ImageHolder>? {
        var bitmap = frame.bitmap
        val snapSize = snapshot.contentBounds
        val sceneSize = frame.sceneSize
        // Sampling factor: width ratio to the grabbed bitmap, rounded up, at least 1.
        val mapping = if (sceneSize.width == snapSize.width() && sceneSize.height == snapSize.height()) {
            // The frame matches the content bounds, so it is placed at the content's offset and
            // composed onto the scene. Example: content width 1080 and bitmap width 400 give
            // (1080+399)/400 = 3.
            val width = snapSize.width()
            val bitmapWidth = bitmap.width
            val samplingFactor = if (bitmapWidth <= 0) 1 else ((width + bitmapWidth - 1) / bitmapWidth).coerceAtLeast(1)
            SceneInfo(snapshot.sceneBounds, snapSize.left, snapSize.top, true, samplingFactor)
        } else {
            // The frame differs from the content bounds, so its own size is the frame of
            // reference, with no offset and no compose.
            val sceneRect = Rect(0, 0, sceneSize.width, sceneSize.height)
            val width = sceneSize.width
            val bitmapWidth = bitmap.width
            val samplingFactor = if (bitmapWidth <= 0) 1 else ((width + bitmapWidth - 1) / bitmapWidth).coerceAtLeast(1)
            SceneInfo(sceneRect, 0, 0, false, samplingFactor)
        }
        if (mapping.redactionRidesScene) {
            try {
                bitmap = composeScene(bitmap, snapshot)
            } catch (e: Throwable) {
                // The grabbed bitmap is released here because composeScene releases its source
                // only after drawing succeeds.
                AnalyticsUtils.recycleBitmap(strategy.recycler, bitmap)
                return if (setup.tryResolve()) {
                    Result.failure(SceneCaptureException("compose_" + e.javaClass.simpleName, 1))
                } else null
            }
        }
        val density = options.activity.resources.displayMetrics.density
        // 2 when the bitmap is wider than tall, otherwise 1.
        val orientation = if (bitmap.width > bitmap.height) 2 else 1
        val metadata = FrameMetadata("FlutterScene", frame.timestamp, density, orientation)
        // A negative inset grows each rect by the sampling factor on every side before offsetting.
        // Example: (10,10,20,20) with factor 3 and offset (0,100) becomes (7,107,23,123).
        val redactionRects = frame.redactionRects.map { r ->
            Rect(r).apply {
                val inset = -mapping.samplingFactor
                inset(inset, inset)
                offset(mapping.offsetX, mapping.offsetY)
            }
        }
        val sceneHolder = ImageHolder(
            bitmap = bitmap,
            metadata = metadata,
            redactionRects = redactionRects,
            recycler = strategy.recycler,
        )
        // Called once the scene image exists, before redaction, so it also runs for frames that
        // redaction later drops or fails.
        callback.onCaptured()
        if (!config.redactionEnabled) return Result.success(sceneHolder)
        val nested = options.copy()
        // Redaction runs with FLUTTER_SCENE drawing over the mapped bounds.
        nested.applyDrawMethod(DrawMethod.FLUTTER_SCENE, mapping.bounds)
        try {
            var redacted = withContext(Dispatchers.Default) {
                backgroundCapture.redact(nested, sceneHolder, false, true)
            }
            // When redaction produced a new bitmap, the scene bitmap is released and the recycler
            // is cleared on the copy so the new bitmap is not handed to that recycler.
            if (redacted.bitmap !== sceneHolder.bitmap) {
                sceneHolder.recycle()
                redacted = redacted.copy(recycler = null)
            }
            // A frame flagged for dropping is released and reported as a failure with code 6.
            if (redacted.metadata.dropFrame) {
                redacted.recycle()
                return Result.failure(CaptureException(6))
            }
            return Result.success(redacted)
        } catch (e: CancellationException) {
            sceneHolder.recycle()
            throw e
        } catch (e: Exception) {
            sceneHolder.recycle()
            return if (setup.tryResolve()) Result.failure(e) else null
        }
    }

    /**
     * Draws [source] into a bitmap covering the whole scene, filling the background regions first.
     */
    suspend fun composeScene(source: Bitmap, snapshot: ReadyResult): Bitmap {
        // Example: content 1000x500 at (0,250) in crop 1000x1000 at (0,0) with a 500x250 source
        // gives sx 0.5, a 500x500 output, and the source drawn at (0,125).
        val crop = snapshot.sceneBounds
        val content = snapshot.contentBounds
        // Equal bounds return the source itself, with no new bitmap and no recycling.
        if (content == crop) return source
        val sx = source.width.toFloat() / content.width()
        val cropW = (crop.width() * sx).roundToInt().let { if (it < 1) 1 else it }
        val cropH = (crop.height() * sx).roundToInt().let { if (it < 1) 1 else it }
        val out = strategy.acquireBitmap(ResizeInfo(cropW, cropH))
        val canvas = Canvas(out)
        // Black shows wherever no background region and no source pixels land.
        canvas.drawColor(Color.BLACK)
        val paint = Paint()
        for (seg in snapshot.backgroundRegions) {
            paint.color = seg.color
            val s = seg.bounds
            canvas.drawRect(
                (s.left - crop.left) * sx,
                (s.top - crop.top) * sx,
                (s.right - crop.left) * sx,
                (s.bottom - crop.top) * sx,
                paint,
            )
        }
        canvas.drawBitmap(source, (content.left - crop.left) * sx, (content.top - crop.top) * sx, null)
        // The source goes back to the recycler after drawing, so callers must use only the
        // returned bitmap.
        AnalyticsUtils.recycleBitmap(strategy.recycler, source)
        return out
    }

    companion object {
        // Sentinel for "no capture time recorded".
        private const val NO_CAPTURE = Long.MIN_VALUE

        /** The activity window's position and size on screen, from its decor view; zeros without one. */
        @JvmStatic
        fun readWindowState(controller: FrameCaptureController, options: CaptureOptions): Geometry {
            val decorView: View = options.activity.window?.peekDecorView() ?: return Geometry(0, 0, 0, 0)
            val location = IntArray(2)
            // getLocationOnScreen fills the x then y screen coordinates of the view's top-left
            // corner.
            decorView.getLocationOnScreen(location)
            return Geometry(location[0], location[1], decorView.width, decorView.height)
        }

        /** The options with the request they are captured for as their DOM snapshot source. */
        internal fun withPipelineConfig(options: CaptureOptions, request: CaptureRequest): CaptureOptions =
            options.copy().also {
                // The window lists, roots and rect are set on the copy from the source options,
                // and the request becomes its DOM request.
                it.windows = options.windows
                it.windowRoots = options.windowRoots
                it.windowRect = options.windowRect
                it.domRequest = request
            }

        /** Retries the failed primary capture of the request on the controller with a fallback draw method. */
        internal suspend fun captureWithFallback(
            captor: FrameCaptureController,
            primaryResult: CaptureResult,
            error: Exception,
            captureRequest: CaptureRequest,
            onPixelsReady: (Bitmap?, Callback2?) -> Unit,
        ): CaptureResult =
            captor.captureWithFallback(
                primaryResult.copy(options = withPipelineConfig(primaryResult.options, captureRequest)),
                error,
                captor.createStrategy(),
                onPixelsReady,
            )

        // Minimum age of the recorded capture time before a capture counts as delayed.
        private const val REDACTION_ANIMATION_DURATION_MS = 3000L
    }
}
