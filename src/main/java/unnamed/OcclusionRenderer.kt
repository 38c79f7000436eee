/*
 * Paints occlusion over captured screenshot bitmaps: solid fills in the configured colour, blurred
 * patches, grey keyboard placeholders and whole-frame covers. Rects come from sensitive views
 * found per window, composables, stored rects, rects carried with a frame and WebView bands, and
 * are mapped from screen or window coordinates to canvas pixels by scaleRect, createScaler or
 * transformRect, depending on whether the capture method is legacy draw or PixelCopy. redact and
 * redactFrame chain these passes over one bitmap, while collectViewRects and collectOcclusionState
 * gather rect snapshots beforehand. Shared state includes weak per-view caches, the scroll-edge
 * tracker, the blur failure counters and the holder's stored rects, which are cleared after each
 * use so they cover a single frame.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.IBinder
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.uxcam.screenaction.models.OccludeComposable
import com.uxcam.screenshot.ai.AITextOcclusionEngine
import com.uxcam.screenshot.model.UXCamAITextOcclusion
import com.uxcam.screenshot.model.UXCamBlur
import com.uxcam.screenshot.model.UXCamOcclusion
import com.uxcam.screenshot.model.UXCamOverlay
import com.uxcam.screenshot.model.ViewOcclusionStyle
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Draws occlusion rects and blurs onto captured screenshot frames.
 */
class OcclusionRenderer(
    @JvmField val sensitiveViewRegistry: SensitiveViewRegistry,
    private val composableSource: OcclusionStore,
    private val screenshotStateHolder: ScreenshotStateHolder,
    private val occlusionRulesRepository: OcclusionRulesRepository,
    private val aiTextEngine: AITextOcclusionEngine?,
    @JvmField val diagnosticsLogger: CaptureHelper,
    @JvmField val occlusionConfig: OcclusionConfig,
    private val webViewAgents: FrameLockController
) {
    @JvmField val blurEngine = BlurEngine()
    /**
     * Evaluated anew on each call, so it reflects whatever RideNotificationOverlay instance exists
     * at that moment; it yields null when there is none.
     */
    private val sourceProvider: () -> ScreenTextSnapshot? = { RideNotificationOverlay.instance?.screenSnapshot }

    /**
     * Solid cover paint used by every fill path; its colour is read from occlusionConfig once, at
     * construction.
     */
    @JvmField val fillPaint = Paint().apply {
        color = occlusionConfig.occlusionColor
        style = Paint.Style.FILL
    }
    /**
     * Filtering smooths the downscale of each patch and its upscale back in blurBitmapWith.
     */
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    // Blur fallback tracking
    @JvmField @Volatile var fallbackWarned: Boolean = false
    /**
     * Counts blurRects calls in a row whose blur failed; a success resets it to 0, and at 3 a
     * single diagnostic line is logged, guarded by fallbackWarned. Volatile makes writes visible
     * across the dispatchers that may run these passes.
     */
    @JvmField @Volatile var consecutiveFailures: Int = 0

    /**
     * Fill for keyboard placeholders drawn by drawKeyboardRects.
     */
    private val placeholderPaint = Paint().apply {
        color = Color.LTGRAY
        style = Paint.Style.FILL
    }
    /**
     * Label paint for the "Keyboard" text; textSize is in pixels, so the label does not scale with
     * density.
     */
    private val labelPaint = Paint().apply {
        color = Color.BLACK
        isAntiAlias = true
        textSize = 16f
    }

    /**
     * Last good snapshot per view, returned by buildViewRect when a location lookup throws or the
     * view has zero size, and removed when the view is hidden, in another root or offscreen. Weak
     * keys let entries go once a view is otherwise unreachable.
     */
    private val viewRectCache = WeakHashMap<View, OcclusionRectSnapshot>()
    /**
     * Keeps per-scrollable edge timing that buildViewRect and collectOcclusionState read through
     * computeEdgeDurations.
     */
    private val scrollEdgeTracker = BridgeHelper(8)
    /**
     * Latest edge hashes per root view, written by computeLayoutSignature.
     */
    private val layoutSignatures = WeakHashMap<View, MovementSignature>()

    /** Paints the style over the frame; false when a blur failed and the frame is left clear. */
    suspend fun applyOcclusion(
        canvas: Canvas,
        outBitmap: Bitmap,
        appliedStyle: UXCamOcclusion,
        activity: Activity
    ): Boolean {
        // Overlay fills the whole canvas and returns true. Blur returns blurBitmapWith's result
        // for a single full-bitmap rect. AI text returns true whether it drew or was skipped; an
        // engine error is thrown rather than reported as false.
        when (appliedStyle) {
            is UXCamOverlay -> {
                canvas.drawColor(appliedStyle.color)
                diagnosticsLogger.logDetails("color=${appliedStyle.color}")
            }
            is UXCamBlur -> {
                // The whole bitmap is blurred off the main thread.
                return withContext(Dispatchers.Default) {
                    // The blur radius is given in dp and converted here; blurBitmapWith
                    // downsamples the patch when the pixel radius exceeds 25.
                    blurBitmapWith(
                        activity,
                        outBitmap,
                        listOf(Rect(0, 0, outBitmap.width, outBitmap.height)),
                        dpToPx(appliedStyle.blurRadius.toFloat(), activity)
                    )
                }
            }
            is UXCamAITextOcclusion -> {
                // With the feature off or no engine, the frame is left untouched yet still counts
                // as covered.
                if (occlusionConfig.aiTextEnabled && aiTextEngine != null) {
                    withContext(Dispatchers.Default) {
                        aiTextEngine.applyOcclusion(canvas, outBitmap, appliedStyle)
                    }
                }
            }
        }
        return true
    }

    /**
     * Redacts a captured image: the holder's redaction rects, the stored rects and, when
     * [includeViews] is set, the sensitive views of the activity's windows are painted over. Rects
     * are in screen coordinates; options.contentRect is the screen area the bitmap covers (null:
     * the whole bitmap at screen scale). A bitmap that cannot be drawn on is copied first, so the
     * result may carry a new bitmap. When a pass fails and [dropOnFailure] is set, the frame is
     * marked to be dropped instead of being returned partly covered.
     */
    suspend fun redact(options: CaptureOptions, holder: ImageHolder, includeViews: Boolean, dropOnFailure: Boolean): ImageHolder {
        // The source bitmap is reused only when it can back a Canvas. Otherwise an ARGB_8888 copy
        // is made, and a failed copy returns the holder unchanged, flagged for dropping when
        // dropOnFailure is set. An existing dropFrame flag is never cleared.
        val source = holder.bitmap
        val bitmap = if (source.isMutable && source.config != Bitmap.Config.HARDWARE) source
            else source.copy(Bitmap.Config.ARGB_8888, true)
                ?: return holder.copy(metadata = holder.metadata.copy(dropFrame = holder.metadata.dropFrame || dropOnFailure))
        val canvas = Canvas(bitmap)
        // toBitmap maps screen rects into bitmap pixels. Example: contentRect (0,100,1080,2400)
        // and a 540x1150 bitmap give sx = sy = 0.5, so the screen rect (100,300,300,500) becomes
        // (50,100,150,200). A zero-width or zero-height area falls back to scale 1.
        val area = options.contentRect ?: Rect(0, 0, bitmap.width, bitmap.height)
        val sx = if (area.width() > 0) bitmap.width.toFloat() / area.width() else 1f
        val sy = if (area.height() > 0) bitmap.height.toFloat() / area.height() else 1f
        fun toBitmap(r: RectF) = RectF((r.left - area.left) * sx, (r.top - area.top) * sy, (r.right - area.left) * sx, (r.bottom - area.top) * sy)
        var failed = false
        try {
            // redactionRects are integer screen rects; each is widened to RectF and mapped before
            // filling.
            for (rect in holder.redactionRects) canvas.drawRect(toBitmap(RectF(rect)), fillPaint)
            // The stored list is cleared in the finally block even when a draw throws, so a
            // failing frame cannot leave its rects to be drawn on the next one.
            val stored = screenshotStateHolder.occludedRects
            try {
                for (rect in stored) if (rect != null) canvas.drawRect(toBitmap(rect), fillPaint)
            } finally {
                // Stored rects are drawn for a single frame only.
                stored.clear()
            }
            // plan is null, so drawViewBasedOcclusions uses the frame's own groups or collects
            // them on the main thread. blurDefault is false, so only BLUR-styled views go to
            // blurList and DEFAULT ones are filled solid. The stretch Counter is discarded.
            if (includeViews) {
                val frame = CaptureResult3(bitmap, CaptureInfo(holder.metadata.captureMethod, holder.metadata.timestamp))
                val blurList = ArrayList<RectF>()
                drawViewBasedOcclusions(canvas, options, frame, null, Counter(), blurList, false)
                if (blurList.isNotEmpty()) blurRects(canvas, options, frame, blurList)
            }
            // Windows flagged FLAG_SECURE are blacked out.
            if ((options.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0) {
                canvas.drawColor(Color.BLACK)
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            if (bitmap !== source) bitmap.recycle()
            throw e
        } catch (e: Exception) {
            diagnosticsLogger.logDetails("redact failed: ${e.javaClass.simpleName}")
            failed = true
        }
        // Without dropOnFailure a failed frame is returned with whatever covers were drawn. The
        // result carries no redaction rects, since they have been painted.
        val metadata = if (failed && dropOnFailure) holder.metadata.copy(dropFrame = true) else holder.metadata
        return holder.copy(bitmap = bitmap, metadata = metadata, redactionRects = emptyList())
    }

    /**
     * Covers a frame that the bitmap frame source drew from the activity's windows (the snapshot's
     * roots with their frames on screen, topmost last), the bitmap standing for the activity's
     * window on screen: the sensitive views, the stored rects and the given rects (screen
     * coordinates, from the cross-platform side). Null when a pass failed or a drawn window has
     * left the screen: the frame is dropped rather than shown partly covered.
     */
    fun redactFrame(activity: Activity, windows: List<ViewRootData>, bitmap: Bitmap, rects: List<Rect>): Bitmap? = runBlocking {
        // Blocks the calling thread until every pass has finished. Returns the covered bitmap
        // (possibly a copy) or null when the frame must be dropped.
        val decor = activity.window.decorView
        // The bitmap stands for the decor view's screen bounds. Example: a decor view at (0,0),
        // 1080x2400, drawn into a 540x1200 bitmap gives toBitmap a scale of 0.5.
        val origin = IntArray(2).also { decor.getLocationOnScreen(it) }
        val options = CaptureOptions(activity, ResizeInfo(bitmap.width, bitmap.height))
        options.contentRect = Rect(origin[0], origin[1], origin[0] + decor.width, origin[1] + decor.height)
        options.windows = windows
        val metrics = activity.resources
        // Pixelize draws each root at its frame on screen, as the legacy draw does.
        val metadata = FrameMetadata("LegacyDraw", System.currentTimeMillis(), metrics.displayMetrics.density, metrics.configuration.orientation)
        val covered = redact(options, ImageHolder(bitmap, metadata, rects), true, true)
        // dropOnFailure is true here, so any failed redact pass ends in null.
        if (covered.metadata.dropFrame) return@runBlocking null
        // A window drawn into the frame that left the screen before its views were collected (a
        // dismissed dialog) got no cover: the frame is dropped as well.
        if (withContext(Dispatchers.Main.immediate) { windows.any { it.view?.isAttachedToWindow == false } }) return@runBlocking null
        val frame = covered.bitmap
        // The occlusion rules of the screen shown (config and applyConfig, in the screenshot
        // module's registry): an overlay covers the frame in its colour, a blur blurs all of it,
        // as applyOcclusion does for the UXCamOverlay or UXCamBlur the rule was made of.
        val screen = ReferenceHolder.currentTag()
        val queue = RideNotificationOverlay.instance?.occlusionRegistry?.queue
        // The rules are copied under the queue's lock, so later changes to the queue cannot
        // disturb this loop. Rules are applied in queue order, so a later overlay paints over an
        // earlier one.
        for (rule in if (queue == null) emptyList() else synchronized(queue) { queue.rules.toList() }) {
            // A ScreenRule applies only to its own screen; a DefaultRule applies to every screen
            // it does not list.
            val applies = (rule is ScreenRule && rule.screen.name == screen) || (rule is DefaultRule && rule.screens.none { it.name == screen })
            if (!applies) continue
            // Rule kinds other than overlay and blur are skipped.
            val occlusion = when (val kind = rule.kind) {
                is OverlayKind -> OverlayBuilder().apply { color = kind.color }.build()
                is BlurKind -> UXCamBlur(BlurConfigBuilder().apply { blurRadius = kind.radius }, null)
                else -> continue
            }
            // A failed blur leaves the frame clear, so the whole frame is dropped.
            if (!applyOcclusion(Canvas(frame), frame, occlusion, activity)) return@runBlocking null
        }
        frame
    }

    /**
     * Detects the text boxes of the bitmap and fills each with the occlusion color. A failed
     * detection or drawing error is thrown to the caller.
     */
    private suspend fun AITextOcclusionEngine.applyOcclusion(canvas: Canvas, bitmap: Bitmap, occlusion: UXCamAITextOcclusion) {
        // Bridges the engine's two callbacks into a suspension. The success callback draws every
        // box with fillPaint, as given in the bitmap's pixel coordinates, then resumes. A non-list
        // payload or non-Rect box resumes with that exception. The error callback resumes with the
        // reported Throwable, or an IllegalStateException when it got something else.
        suspendCoroutine<Unit> { continuation ->
            detectTextBoundingBoxes(bitmap, occlusion.language, object : Callback2 {
                override fun invoke(p1: Any?): Any? {
                    try {
                        val boxes = p1 as List<*>
                        boxes.forEach { box -> canvas.drawRect(box as Rect, fillPaint) }
                        diagnosticsLogger.logDetails("blocks=${boxes.size}")
                        continuation.resume(Unit)
                    } catch (e: Exception) {
                        continuation.resumeWithException(e)
                    }
                    return Unit
                }
            }, object : Callback2 {
                override fun invoke(p1: Any?): Any? {
                    continuation.resumeWithException(p1 as? Throwable ?: IllegalStateException("text detection failed"))
                    return Unit
                }
            })
        }
    }

    /**
     * Draws a grey placeholder labelled "Keyboard" over each keyboard rect. Nothing is drawn for
     * secure windows, and nothing when fetching the rects fails. The RideNotificationOverlay
     * singleton is created on first use, and the rects are read on the main thread.
     */
    suspend fun drawKeyboardRects(
        canvas: Canvas,
        request: CaptureOptions,
        frame: CaptureResult3
    ) {
        val rects: List<Rect> = try {
            // Secure windows are never annotated
            if ((request.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0) {
                return
            }
            if (RideNotificationOverlay.instance == null) {
                RideNotificationOverlay.instance = RideNotificationOverlay()
            }
            val tracker = RideNotificationOverlay.instance!!.keyboardTracker()
            withContext(Dispatchers.Main.immediate) { tracker.keyboardRects(request) }
        } catch (e: Exception) {
            return
        }
        try {
            if (rects.isEmpty()) return
            val captureMethod = frame.meta.drawMode
            for (rawRect in rects) {
                val source = RectF(rawRect)
                // Each rect goes through scaleRect with the window holding its centre, or the
                // best-overlapping window (see findContainingWindow).
                val rect = scaleRect(source, canvas, findContainingWindow(source, request.windows), request, captureMethod)
                canvas.drawRect(rect, placeholderPaint)
                val label = "Keyboard"
                val labelWidth = labelPaint.measureText(label)
                // ascent is negative, so subtracting half of ascent plus descent moves the
                // baseline down until the glyphs' middle sits on the rect's centre.
                canvas.drawText(label, rect.centerX() - labelWidth / 2f, rect.centerY() - (labelPaint.ascent() + labelPaint.descent()) / 2f, labelPaint)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Fills the manual rects carried by the frame. An exception stops the pass silently, and rects
     * filled before it stay.
     */
    private fun drawFrameRects(canvas: Canvas, request: CaptureOptions, frame: CaptureResult3) {
        val rects = frame.manualRects
        if (rects.isEmpty()) return
        try {
            val captureMethod = frame.meta.drawMode
            val windows = request.windows
            val decorView = request.activity.window.decorView
            val mainWindow = windows.firstOrNull { it.view.rootView == decorView.rootView }
            for (rect in rects) {
                // Rects ending at or before the origin on either axis cannot reach the canvas and
                // are skipped.
                if (rect.right <= 0 || rect.bottom <= 0) continue
                var workingRect = RectF(rect)
                val container = findContainingWindow(workingRect, windows)
                val inOtherWindow = container != null && container.view.rootView != decorView.rootView
                // Under PixelCopy the screen rect is mapped as a whole by the window scaler and is
                // left unchanged when no window rect can be found.
                if (ScreenUtils.isPixelCopy(captureMethod)) {
                    val scaler = createScaler(canvas, request)
                    if (scaler != null) {
                        workingRect = scaler.mapRect(workingRect)
                    }
                } else {
                    // The rect is made relative to the main window. Under legacy draw, scaleRect
                    // adds that same offset back before applying the snapshot mapping. Under other
                    // methods it stays window-relative and is only scaled.
                    val offsetX = mainWindow?.winFrame?.left?.toFloat() ?: 0f
                    val offsetY = mainWindow?.winFrame?.top?.toFloat() ?: 0f
                    workingRect = scaleRect(
                        RectF(workingRect.left - offsetX, workingRect.top - offsetY, workingRect.right - offsetX, workingRect.bottom - offsetY),
                        canvas, mainWindow, request, captureMethod
                    )
                }
                canvas.drawRect(workingRect, fillPaint)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Fills the rects stored in screenshotStateHolder. The finally block clears them on every
     * path, including the empty one, so each stored rect covers one frame at most.
     */
    private fun drawStoredRects(canvas: Canvas, request: CaptureOptions, frame: CaptureResult3) {
        val rects = screenshotStateHolder.occludedRects
        if (rects.isEmpty()) {
            rects.clear()
            return
        }
        try {
            val captureMethod = frame.meta.drawMode
            rects.forEach { rect ->
                if (rect == null || rect.right <= 0 || rect.bottom <= 0) return@forEach
                var workingRect = RectF(rect)
                val windows = request.windows
                val container = findContainingWindow(workingRect, windows)
                val root = request.activity.window.decorView
                val hasContainer = container != null && container.view.rootView != root.rootView
                // Only a rect whose containing window is not the activity's own window, captured
                // by PixelCopy, is mapped by the scaler. Everything else goes through scaleRect
                // with the containing window, whose frame offset it adds under legacy draw.
                if (ScreenUtils.isPixelCopy(captureMethod) && hasContainer) {
                    val scaler = createScaler(canvas, request)
                    workingRect = scaler?.mapRect(workingRect) ?: workingRect
                } else {
                    workingRect = scaleRect(workingRect, canvas, container, request, captureMethod)
                }
                canvas.drawRect(workingRect, fillPaint)
            }
        } catch (e: Exception) {
            // ignore
        } finally {
            rects.clear()
        }
    }

    /**
     * Fills, or queues for blurring, the sensitive-view rects of every window. Root groups come
     * from the plan, else from the frame's dom, else are collected now. Rects hidden behind an
     * opaque window stacked above, or behind the keyboard, are filtered out. Each remaining rect
     * is stretched for scrolling, mapped to the canvas, and then either filled or added to
     * overlayRects.
     */
    private suspend fun drawViewBasedOcclusions(
        canvas: Canvas,
        request: CaptureOptions,
        frame: CaptureResult3,
        plan: CopyDealLock?,
        stretchTally: Counter,
        overlayRects: ArrayList<RectF>?,
        blurDefault: Boolean
    ) {
        val captureMethod = frame.meta.drawMode
        var groups: List<OcclusionRootSnapshot>? = plan?.rawRootRects?.takeIf { it.isNotEmpty() }
        val framePlan = frame.dom
        val frameGroups = framePlan?.rawRootRects?.takeIf { it.isNotEmpty() }
        // When both sources have groups and the frame plan lists root ids, a listed root's group
        // from the frame replaces the plan's group in place, and listed roots missing from the
        // plan are appended. Example: plan roots [A,B] and frame groups [A',C'] with ids {A,C}
        // give [A',B,C'].
        if (groups == null) {
            groups = frameGroups
        } else if (frameGroups != null && framePlan != null && framePlan.rootIds.isNotEmpty()) {
            // Groups of roots listed by the frame plan replace the ones passed in
            val listed = frameGroups.filter { framePlan.rootIds.contains(System.identityHashCode(it.rootData.view.rootView)) }
            val byRoot = listed.associateBy { System.identityHashCode(it.rootData.view.rootView) }
            if (byRoot.isNotEmpty()) {
                val merged = ArrayList<OcclusionRootSnapshot>(groups.size + byRoot.size)
                val seen = LinkedHashSet<Int>()
                for (group in groups) {
                    val rootId = System.identityHashCode(group.rootData.view.rootView)
                    merged.add(byRoot[rootId] ?: group)
                    seen.add(rootId)
                }
                for (group in frameGroups) {
                    val rootId = System.identityHashCode(group.rootData.view.rootView)
                    if (byRoot.containsKey(rootId) && seen.add(rootId)) {
                        merged.add(group)
                    }
                }
                groups = merged
            }
        }
        // Without any precomputed groups the rects are gathered on the main thread.
        val windowGroups: List<OcclusionRootSnapshot> = groups ?: collectRootRects(request)
        // Keyboard rects, in screen coordinates; any failure means no keyboard filtering.
        val imeRects: List<RectF> = try {
            collectImeOverlays(request)
        } catch (e: Throwable) {
            emptyList()
        }

        var visibleGroups: List<OcclusionRootSnapshot> = emptyList()
        if (windowGroups.isNotEmpty()) {
            val windows = request.windows
            val kept = ArrayList<OcclusionRootSnapshot>()
            for (group in windowGroups) {
                val window = group.rootData
                val params = window.layoutParams
                val root = window.view
                val visibleRects = ArrayList<OcclusionRectSnapshot>()
                entries@ for (entry in group.rects) {
                    val screenRect = entry.screenRect
                    val activityName = request.activity.javaClass.simpleName
                    // Empty rects are dropped. A rect whose root is not among request.windows is
                    // kept without filtering.
                    if (screenRect.isEmpty) continue
                    val index = windows.indexOfFirst { it.view.rootView == root.rootView }
                    if (index != -1) {
                        val token: IBinder? = try { params.token } catch (e: Throwable) { null }
                        val type = try { params.type } catch (e: Throwable) { 0 }
                        // Skip rects fully covered by an opaque window stacked above
                        for (laterIndex in index + 1 until windows.size) {
                            val later = windows[laterIndex]
                            val laterParams = later.layoutParams
                            val background = later.view.background ?: continue
                            val colorBackground = background as? ColorDrawable
                            if (colorBackground == null || colorBackground.alpha != 255) continue
                            val laterType = try { laterParams.type } catch (e: Throwable) { 0 }
                            if (laterType != 0 && (laterType != WindowManager.LayoutParams.TYPE_BASE_APPLICATION ||
                                        (type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION && later.view.rootView != root.rootView))) {
                                val laterToken: IBinder? = try { laterParams.token } catch (e: Throwable) { null }
                                val sameToken = !(token != null && laterToken != null && token != laterToken)
                                if (!ScreenUtils.isPixelCopy(captureMethod) || sameToken) {
                                    val isImeWindow = try {
                                        val laterWindowType = laterParams.type
                                        laterWindowType == WindowManager.LayoutParams.TYPE_INPUT_METHOD ||
                                                laterWindowType == WindowManager.LayoutParams.TYPE_INPUT_METHOD_DIALOG
                                    } catch (e: Throwable) {
                                        false
                                    }
                                    // A rect is dropped when at least 98% of its area lies under
                                    // the later window's frame. Example: a 100x100 rect with a
                                    // 99x100 overlap has a ratio of 0.99 and is dropped; a 97x100
                                    // overlap gives 0.97 and the rect is kept.
                                    if (!isImeWindow) {
                                        val laterFrame = later.winFrame
                                        val overlap = RectF()
                                        if (overlap.setIntersect(screenRect, RectF(laterFrame))) {
                                            val area = screenRect.width() * screenRect.height()
                                            if (area > 0f) {
                                                val ratio = overlap.width() * overlap.height() / area
                                                if (ratio >= 0.98f) {
                                                    Log.d(
                                                        "UXCam_Occlusion",
                                                        "[ViewBased] Filtered by later root activity=$activityName view=${entry.viewClassName} id=${entry.viewId} rect=$screenRect laterWin=$laterFrame ratio=$ratio"
                                                    )
                                                    continue@entries
                                                }
                                            }
                                        }
                                    } else if (imeRects.isNotEmpty()) {
                                        val area = screenRect.width() * screenRect.height()
                                        if (area > 0f) {
                                            for (imeRect in imeRects) {
                                                val overlap = RectF()
                                                if (overlap.setIntersect(screenRect, imeRect) &&
                                                    overlap.width() * overlap.height() / area >= 0.98f) {
                                                    Log.d(
                                                        "UXCam_Occlusion",
                                                        "[ViewBased] Filtered IME coverage activity=$activityName view=${entry.viewClassName} id=${entry.viewId} rect=$screenRect overlay=$imeRects"
                                                    )
                                                    continue@entries
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    visibleRects.add(entry)
                }
                // Groups left with no visible rect are dropped.
                if (visibleRects.isNotEmpty()) {
                    kept.add(OcclusionRootSnapshot(window, visibleRects))
                }
            }
            visibleGroups = kept
        }

        for (group in visibleGroups) {
            val window = group.rootData
            val decorView = request.activity.window.decorView
            // Rects of windows other than the activity's, captured by PixelCopy, are mapped from
            // screen coordinates by the scaler. All others are mapped from window coordinates by
            // scaleRect.
            val inOtherWindow = window.view.rootView != decorView.rootView
            val reference = getReferenceSize(request, canvas.width.toFloat(), canvas.height.toFloat())
            val referenceWidth = reference.first
            val referenceHeight = reference.second
            for (entry in group.rects) {
                val screenRect = entry.screenRect
                var windowRect = entry.windowRect
                // expandRect returns the same instance when nothing stretches, so the identity
                // check tells whether a stretch happened.
                var target = ViewUtils2.expandRect(screenRect, entry.stretchWindows as List<ScrollableWindow>)
                val stretched = target !== screenRect
                if (stretched) {
                    stretchTally.count++
                }
                // The window rect grows by the same amount on each side as the screen rect did.
                // Example: a screen top stretched from 500 to 480 moves the window top up by 20.
                if (stretched) {
                    windowRect = RectF(
                        windowRect.left - (screenRect.left - target.left),
                        windowRect.top - (screenRect.top - target.top),
                        target.right - screenRect.right + windowRect.right,
                        target.bottom - screenRect.bottom + windowRect.bottom
                    )
                }
                // The offscreen test uses the window-relative rect against the reference size.
                if (isOffscreen(windowRect, referenceWidth, referenceHeight)) continue
                if (ScreenUtils.isPixelCopy(captureMethod) && inOtherWindow) {
                    val scaler = createScaler(canvas, request)
                    if (scaler != null) {
                        target = scaler.mapRect(target)
                    }
                } else {
                    target = scaleRect(windowRect, canvas, window, request, captureMethod)
                }
                val style = entry.style
                // BLUR-styled rects, and DEFAULT-styled ones when blurDefault is set, are queued.
                // When overlayRects is null they are filled solid instead.
                val sink = if (style == ViewOcclusionStyle.BLUR || (style == ViewOcclusionStyle.DEFAULT && blurDefault)) overlayRects else null
                if (sink != null) {
                    sink.add(target)
                } else {
                    canvas.drawRect(target, fillPaint)
                }
            }
        }
    }

    /**
     * Draws region rects, or queues blur-styled ones into [overlayList]; returns how many were handled.
     */
    private fun drawRegions(
        canvas: Canvas,
        request: CaptureOptions,
        pickerState: FilterOptions,
        captureMethod: String,
        overlayList: MutableList<RectF>?,
        useBlur: Boolean
    ): Int {
        // The count includes rects queued for blur as well as those filled. A rect that throws is
        // skipped and not counted.
        var drawn = 0
        val paint = fillPaint

        fun transformRectIfNeeded(rect: RectF): RectF {
            // Legacy draw maps through the snapshot bounds. Other methods use the window scaler,
            // or leave the rect as is when no window rect is known.
            return if (ScreenUtils.isLegacyDraw(captureMethod)) {
                ViewUtils2.createSnapshotBounds(request, canvas.width, canvas.height).mapRect(rect)
            } else {
                createScaler(canvas, request)?.mapRect(rect) ?: rect
            }
        }

        pickerState.regions.forEach { entry ->
            try {
                var rect = RectF(entry.rect)
                rect = transformRectIfNeeded(rect)
                val style = entry.style
                val sink = if (style == ViewOcclusionStyle.BLUR || (style == ViewOcclusionStyle.DEFAULT && useBlur)) overlayList else null
                if (sink != null) {
                    sink.add(rect)
                } else {
                    canvas.drawRect(rect, paint)
                }
                drawn++
            } catch (e: Exception) {
                // Skip malformed rects
            }
        }
        pickerState.plainRects.forEach { planned ->
            try {
                var rect = RectF(planned)
                rect = transformRectIfNeeded(rect)
                // Plain rects carry no style, so only useBlur decides whether they are queued.
                val sink = if (useBlur) overlayList else null
                if (sink != null) {
                    sink.add(rect)
                } else {
                    canvas.drawRect(rect, paint)
                }
                drawn++
            } catch (e: Exception) {
                // Skip invalid rects
            }
        }
        return drawn
    }

    /**
     * Draws compose occlusion rects, either from [rootBands] or from the current composables.
     */
    private fun drawViewOcclusions(
        canvas: Canvas,
        request: CaptureOptions,
        frame: CaptureResult3,
        rootBands: List<ComposeRectSnapshot>?,
        stretchTally: Counter,
        overlayList: MutableList<RectF>?
    ) {
        // Any exception ends the pass silently, and rects drawn before it stay.
        try {
            val captureMethod = frame.meta.drawMode
            val view = request.activity.window.decorView
            val resolution = getReferenceSize(request, canvas.width.toFloat(), canvas.height.toFloat())
            val referenceWidth = resolution.first
            val referenceHeight = resolution.second

            if (rootBands != null) {
                rootBands.forEach { band ->
                    val entry = band.viewRef?.get() as View?
                    val bandRect = band.windowRect
                    // A band's view may be null, which drawOcclusionRect accepts only when the
                    // band has no parent offset.
                    drawOcclusionRect(canvas, request, captureMethod, view, referenceWidth, referenceHeight, entry, bandRect.left, bandRect.top, bandRect.right, bandRect.bottom, band.parentX, band.parentY, band.isDialog, band.stretchWindows as List<ScrollableWindow>, stretchTally, overlayList)
                }
            } else {
                // With no precomputed bands, live composables are drawn with no stretch and a
                // throwaway Counter, so the caller's tally is unchanged.
                composableSource.update(request.windows)
                val currentViews = composableSource.composables()
                currentViews.forEach { viewIdentity ->
                    val hasDelta = viewIdentity.parentX != 0f || viewIdentity.parentY != 0f
                    drawOcclusionRect(
                        canvas, request, captureMethod, view, referenceWidth, referenceHeight,
                        viewIdentity.view.get(),
                        viewIdentity.x, viewIdentity.y, viewIdentity.right, viewIdentity.bottom,
                        viewIdentity.parentX, viewIdentity.parentY,
                        hasDelta,
                        emptyList(), Counter(), overlayList
                    )
                }
            }
        } catch (e: Exception) {
            // Ignore occlusion drawing exceptions
        }
    }

    /**
     * Rects are rounded outward and clipped to the bitmap; those outside it are dropped, and equal
     * rects are blurred once.
     */
    private fun blurRects(canvas: Canvas, request: CaptureOptions, frame: CaptureResult3, rects: List<RectF>) {
        val bounds = Rect(0, 0, frame.bitmap.width, frame.bitmap.height)
        val clamped = rects.mapNotNull { r -> toClampedRect(r, bounds) }
        val distinctRects = clamped.distinct()
        if (distinctRects.isEmpty()) return
        val storedRadius = screenshotStateHolder.blurRadiusDp
        // The holder's radius wins over the config's, and anything under 10 dp is raised to 10.
        // Example: 10 dp at densityDpi 480 gives a 30 px radius.
        var radius = storedRadius?.toFloat() ?: occlusionConfig.blurRadiusDp
        if (radius < 10f) radius = 10f
        val radiusPx = dpToPx(radius, request.activity)

        // blurBitmapWith writes nothing back unless every patch blurred, so on failure the
        // original, unclamped rects can be filled solid over a clear frame.
        val okBlur = blurBitmapWith(request.activity, frame.bitmap, distinctRects, radiusPx)
        if (okBlur) {
            consecutiveFailures = 0
        } else {
            rects.forEach { r -> canvas.drawRect(r, fillPaint) }
            consecutiveFailures++
            if (consecutiveFailures >= 3 && !fallbackWarned) {
                fallbackWarned = true
                diagnosticsLogger.logDetails("consecutiveFailures=$consecutiveFailures")
            }
        }
        diagnosticsLogger.logDetails("rects=${distinctRects.size}, blur=$okBlur, radiusDp=$radius")
    }

    /**
     * Covers the whole frame: first a 25 dp blur, then, if that fails or throws, a fill in the
     * occlusion colour via eraseColor, falling back to a Canvas fill when eraseColor throws. The
     * callback hears about the full-frame rect only when something covered it; the third argument
     * marks the cover as whole-frame. Returns whether the frame was covered.
     */
    fun fallbackWholeFrameBlur(
        request: CaptureOptions,
        frame: CaptureResult3,
        callback: OcclusionCallback?
    ): Boolean {
        var blurred = false
        try {
            val bitmap = frame.bitmap
            blurred = blurBitmapWith(request.activity, bitmap, listOf(Rect(0, 0, bitmap.width, bitmap.height)), dpToPx(25f, request.activity))
        } catch (e: Throwable) {
        }

        val cleared: Boolean
        if (!blurred) {
            val bitmap = frame.bitmap
            val color = occlusionConfig.occlusionColor
            cleared = try {
                bitmap.eraseColor(color)
                true
            } catch (e: Throwable) {
                try {
                    Canvas(bitmap).drawColor(color)
                    true
                } catch (e1: Throwable) {
                    false
                }
            }
        } else {
            cleared = true
        }
        if (cleared && callback != null) {
            callback.onOccluded(listOf(Rect(0, 0, frame.bitmap.width, frame.bitmap.height)), blurred, true)
        }
        diagnosticsLogger.logDetails("wholeFrame=true, blur=$blurred")
        return cleared
    }

    /**
     * Blurs the WebView rects at 25 dp. A rect that fails to map, maps to a non-finite edge or
     * falls outside the bitmap hands the whole frame to fallbackWholeFrameBlur, whose result is
     * returned. When the blur fails, the same rects are filled solid. The callback is told only
     * when one of these covers succeeded.
     */
    private fun blurWebViews(canvas: Canvas, request: CaptureOptions, frame: CaptureResult3, rects: List<Rect>, callback: OcclusionCallback): Boolean {
        val bitmap = frame.bitmap
        val boundsFrame = Rect(0, 0, bitmap.width, bitmap.height)
        val clampedRects = ArrayList<Rect>(rects.size)
        var clustered: List<Rect> = clampedRects
        for (planned in rects) {
            val transformed = try {
                transformRect(RectF(planned), canvas, request, frame.meta.drawMode)
            } catch (e: Throwable) {
                return fallbackWholeFrameBlur(request, frame, callback)
            }
            if (!transformed.left.isFinite() || !transformed.top.isFinite() || !transformed.right.isFinite() || !transformed.bottom.isFinite()) {
                return fallbackWholeFrameBlur(request, frame, callback)
            }
            val clamped = toClampedRect(transformed, boundsFrame) ?: return fallbackWholeFrameBlur(request, frame, callback)
            clampedRects.add(clamped)
        }
        // clustered still refers to clampedRects here. Above 8 rects, a single bounding rect is
        // built from the first rect and the union of all of them. Example: nine small rects spread
        // across the screen become one rect spanning them all.
        if (clampedRects.size > 8) {
            // Many rects: blur their bounding union once
            val bounding = Rect(clustered.first())
            clampedRects.forEach { bounding.union(it) }
            clustered = listOf(bounding)
        }

        val activity = request.activity
        val blurred = blurBitmapWith(activity, bitmap, clustered, dpToPx(25f, activity))
        var ok: Boolean
        if (!blurred) {
            // Solid occlusion fallback over the same rects
            ok = false
            try {
                clustered.forEach { r -> canvas.drawRect(RectF(r), fillPaint) }
                ok = true
            } catch (e: Throwable) {
            }
        } else {
            ok = true
        }
        if (ok) callback.onOccluded(clustered, blurred, false)
        // The logged count is the number of input rects, not of blurred regions.
        diagnosticsLogger.logDetails("webViews=${rects.size}, blur=$blurred, radiusDp=25.0")
        return ok
    }

    /**
     * Fills each mapped rect rounded out to whole pixels and clipped to the bitmap, reporting each
     * to the callback as it goes. A non-finite or empty mapping, or a rect outside the bitmap,
     * makes require throw, and the method returns false. Rects handled before that stay filled and
     * reported.
     */
    private fun drawRectList(canvas: Canvas, request: CaptureOptions, frame: CaptureResult3, rects: ArrayList<RectF>, callback: OcclusionCallback): Boolean {
        return runCatching {
            val boundsFrame = Rect(0, 0, frame.bitmap.width, frame.bitmap.height)
            rects.forEach { planned ->
                val transformed = transformRect(planned, canvas, request, frame.meta.drawMode)
                require(transformed.left.isFinite() && transformed.top.isFinite() && transformed.right.isFinite() && transformed.bottom.isFinite() && !transformed.isEmpty)
                val pixelRect = Rect().also(transformed::roundOut)
                require(pixelRect.intersect(boundsFrame))
                canvas.drawRect(pixelRect, fillPaint)
                callback.onOccluded(listOf(pixelRect), false, false)
            }
            true
        }.getOrElse { false }
    }

    /**
     * Yields the snapshot's three texts trimmed, with blanks and duplicates removed and first-seen
     * order kept. Returns an empty list on no snapshot or any failure.
     */
    private fun loadSensitiveTexts(): List<String> {
        return runCatching {
            val state = sourceProvider() ?: return emptyList()
            listOfNotNull(state.primaryText, state.secondaryText, state.detailText)
                .mapNotNull { text ->
                    val trimmed = text.trim().toString()
                    trimmed.takeUnless { it.isBlank() }
                }
                .distinct()
        }.getOrDefault(emptyList())
    }

    /**
     * Blurs each rect of [bitmap] in place: the rect is copied into a downscaled patch,
     * blurred there and drawn back. Returns false if any patch could not be blurred.
     */
    fun blurBitmapWith(
        context: Context,
        bitmap: Bitmap,
        rects: List<Rect>,
        radius: Float
    ): Boolean {
        // Blurs each rect in a separate patch, and writes patches back only after every one
        // succeeded, so a failure leaves the bitmap untouched. An empty rect list returns true
        // without drawing anything. Patches are recycled in the finally block on every path.
        val patches = ArrayList<Pair<Rect, Bitmap>>(rects.size)
        return try {
            for (rect in rects) {
                // Downscale so the radius applied to the patch stays at most 25
                val scale = if (radius > 25f) 25f / radius else 1f
                val workingWidth = maxOf(1, Math.ceil((rect.width() * scale).toDouble()).toInt())
                val workingHeight = maxOf(1, Math.ceil((rect.height() * scale).toDouble()).toInt())
                val patch = Bitmap.createBitmap(workingWidth, workingHeight, Bitmap.Config.ARGB_8888)
                val sourceRect = Rect(rect)
                patches.add(Pair(sourceRect, patch))
                Canvas(patch).drawBitmap(bitmap, rect, Rect(0, 0, workingWidth, workingHeight), bitmapPaint)
                // The patch itself is what gets drawn back, scaled up into the source rect.
                if (!blurEngine.blurBitmap(context, patch, scale * radius, occlusionConfig).success) return false
            }
            Canvas(bitmap).apply {
                patches.forEach { (target, blurred) ->
                    drawBitmap(blurred, Rect(0, 0, blurred.width, blurred.height), target, bitmapPaint)
                }
            }
            true
        } catch (e: Throwable) {
            false
        } finally {
            patches.forEach { (_, blurred) ->
                if (!blurred.isRecycled) blurred.recycle()
            }
        }
    }

    /**
     * Fills every band of every WebView snapshot. Legacy draw maps each band with transformRect;
     * other methods use one scaler for all bands, or transformRect when no window rect is known.
     * Snapshots with null bands are skipped, and any exception ends the pass silently.
     */
    fun drawWebViewRects(
        canvas: Canvas,
        request: CaptureOptions,
        frame: CaptureResult3,
        snapshots: List<FrameBand>?,
        pushId: Int?
    ) {
        try {
            if (snapshots == null || snapshots.isEmpty()) return
            val captureMethod = frame.meta.drawMode
            val scaler = if (ScreenUtils.isLegacyDraw(captureMethod)) null else createScaler(canvas, request)
            val diagnostics = FeatureFlags.isEnabled("webview_occlusion_diagnostics")
            for (snapshot in snapshots) {
                snapshot.bands?.forEachIndexed { index, rect ->
                    val mapped = if (scaler != null) {
                        scaler.mapRect(rect)
                    } else {
                        transformRect(rect, canvas, request, captureMethod)
                    }
                    if (diagnostics) {
                        CaptureHelper.logCanvas(pushId, snapshot.bandId, index, captureMethod, rect, mapped, scaler)
                    }
                    canvas.drawRect(mapped, fillPaint)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns a fresh snapshot for a shown, VISIBLE view in the given root and caches it. It
     * returns the cached snapshot when location lookup throws or the view has zero size. It clears
     * the cache and returns null when the view is offscreen in its window, hidden, or in another
     * root. width and height are the window's size; a non-positive size skips the offscreen test.
     */
    fun buildViewRect(entry: SensitiveView, window: ViewRootData, width: Float, height: Float): OcclusionRectSnapshot? {
        val view = entry.view
        if (view.isShown && view.visibility == View.VISIBLE && view.rootView == window.view.rootView) {
            val onScreen = IntArray(2)
            val inWindow = IntArray(2)
            val rootView = window.view.rootView
            var viewWidth = 0
            var viewHeight = 0
            try {
                view.getLocationOnScreen(onScreen)
                view.getLocationInWindow(inWindow)
                rootView.getLocationOnScreen(IntArray(2))
                viewWidth = view.width
                viewHeight = view.height
            } catch (e: Throwable) {
                val cached = viewRectCache[view]
                if (cached != null) {
                    Log.d(
                        "UXCam_Occlusion",
                        "[ViewBased] Using cached rect (location failure) view=${view.javaClass.name} id=${System.identityHashCode(view)} cached=${cached.windowRect}"
                    )
                }
                return cached
            }
            if (viewWidth > 0 && viewHeight > 0) {
                if (width > 0f && height > 0f) {
                    val windowX = inWindow[0].toFloat()
                    val windowY = inWindow[1].toFloat()
                    // The offscreen test uses window coordinates. Example: in a 1080x2400 window,
                    // a view whose window y is 2450 has top >= height and is dropped.
                    if (isOffscreen(RectF(windowX, windowY, viewWidth + windowX, viewHeight + windowY), width, height)) {
                        viewRectCache.remove(view)
                        return null
                    }
                }
                val screenRect = RectF(
                    onScreen[0].toFloat(),
                    onScreen[1].toFloat(),
                    (onScreen[0] + viewWidth).toFloat(),
                    (onScreen[1] + viewHeight).toFloat()
                )
                val windowRect = RectF(
                    inWindow[0].toFloat(),
                    inWindow[1].toFloat(),
                    (inWindow[0] + viewWidth).toFloat(),
                    (inWindow[1] + viewHeight).toFloat()
                )
                var className = "unknown"
                try {
                    className = view.javaClass.name
                } catch (e: Throwable) {
                }
                val id = System.identityHashCode(view)
                val metadata = entry.source
                // Each scrollable ancestor is described by its screen bounds, which edges it
                // cannot scroll past and the tracked edge durations. ScrollHitResolver turns that
                // into a stretch window, with a slack of 3 dp in pixels (8.25 px at density 2.75).
                // Any failure yields no stretch windows.
                val stretchWindows: List<ScrollableWindow> = try {
                    val scrollables = RideOfferUtil.findScrollableParents(view)
                    if (scrollables.isEmpty()) {
                        emptyList()
                    } else {
                        val now = SystemClock.uptimeMillis()
                        val tracking = ScrollTracker.activeCount > 0
                        val listener = ViewRootListener(ScrollTracker.lastEventTime, tracking)
                        val location = IntArray(2)
                        val hits = ArrayList<ScrollableWindow>()
                        for (scrollable in scrollables) {
                            scrollable.getLocationOnScreen(location)
                            val atTop = !scrollable.canScrollVertically(-1)
                            val atBottom = !scrollable.canScrollVertically(1)
                            val atLeft = !scrollable.canScrollHorizontally(-1)
                            val atRight = !scrollable.canScrollHorizontally(1)
                            val bounds = RectF(
                                location[0].toFloat(),
                                location[1].toFloat(),
                                (location[0] + scrollable.width).toFloat(),
                                (location[1] + scrollable.height).toFloat()
                            )
                            val edges = scrollEdgeTracker.computeEdgeDurations(scrollable, atTop, atBottom, now, atLeft, atRight)
                            val state = ViewSnapshot(bounds, atTop, atBottom, edges, atLeft, atRight, null, null)
                            var expandPx = 0f
                            try {
                                expandPx = scrollable.resources.displayMetrics.density * 3f
                            } catch (e: Throwable) {
                            }
                            val hit = ScrollHitResolver.resolve(state, listener, now, expandPx)
                            if (hit != null) {
                                hits.add(hit)
                            }
                        }
                        hits
                    }
                } catch (e: Throwable) {
                    emptyList()
                }
                val result = OcclusionRectSnapshot(id, windowRect, screenRect, metadata, className, stretchWindows, entry.style)
                viewRectCache[view] = result
                return result
            }
            return viewRectCache[view]
        }
        viewRectCache.remove(view)
        return null
    }

    /**
     * View geometry is read on the main thread; the list is filled there and returned afterwards.
     */
    suspend fun collectRootRects(request: CaptureOptions): ArrayList<OcclusionRootSnapshot> {
        val list = ArrayList<OcclusionRootSnapshot>()
        withContext(Dispatchers.Main.immediate) {
            list.addAll(collectViewRects(request))
        }
        return list
    }

    /**
     * The viewport is the full display size in pixels, not the window size.
     */
    suspend fun collectOcclusionStateAsync(request: CaptureOptions): CopyDealLock {
        val rects = collectRootRects(request)
        val metrics = request.activity.resources.displayMetrics
        val displayWidth = metrics.widthPixels.toFloat()
        val displayHeight = metrics.heightPixels.toFloat()
        return CopyDealLock(rawRootRects = rects, viewportWidth = displayWidth, viewportHeight = displayHeight)
    }

    /**
     * Builds one group per captured window that has sensitive views with at least one usable rect.
     * A failure in one window skips only that window.
     */
    fun collectViewRects(request: CaptureOptions): ArrayList<OcclusionRootSnapshot> {
        val result = ArrayList<OcclusionRootSnapshot>()
        for (window in request.windows) {
            try {
                val rootView = window.view.rootView
                val views = sensitiveViewRegistry.getSensitiveViews(CaptureRoot(rootView))
                if (views.isEmpty()) continue
                val frame = window.winFrame
                // The window frame's size bounds the offscreen test in buildViewRect.
                val width = (frame.right - frame.left).toFloat()
                val height = (frame.bottom - frame.top).toFloat()
                val rects = ArrayList<OcclusionRectSnapshot>()
                for (sensitiveView in views) {
                    val rect = buildViewRect(sensitiveView, window, width, height)
                    if (rect != null) {
                        rects.add(rect)
                    }
                }
                if (rects.isNotEmpty()) {
                    result.add(OcclusionRootSnapshot(window, rects))
                }
            } catch (e: Exception) {
            }
        }
        return result
    }

    /**
     * Hashes the composables' edges and stores the result per root view.
     */
    fun computeLayoutSignature(
        root: View,
        composables: List<OccludeComposable>
    ): MovementSignature {
        // A 17/31 polynomial hash over the raw float bits of each composable's vertical and
        // horizontal edges; Int overflow wraps. Order matters. Example: one composable with all
        // edges 0f gives (17*31+0)*31+0 = 16337 for both hashes.
        var horizontalHash = 17
        var verticalHash = 17
        composables.forEach { composable ->
            verticalHash = (verticalHash * 31 + composable.y.toRawBits()) * 31 + composable.bottom.toRawBits()
            horizontalHash = (horizontalHash * 31 + composable.x.toRawBits()) * 31 + composable.right.toRawBits()
        }
        val cache = layoutSignatures
        val stored = cache[root]
        // An existing signature object is updated in place, so a caller still holding it sees the
        // new values.
        return if (stored == null) {
            MovementSignature().also { sig ->
                sig.verticalSignature = verticalHash
                sig.horizontalSignature = horizontalHash
                cache[root] = sig
            }
        } else {
            if (stored.verticalSignature != verticalHash) stored.verticalSignature = verticalHash
            if (stored.horizontalSignature != horizontalHash) stored.horizontalSignature = horizontalHash
            stored
        }
    }

    fun drawOcclusionRect(
        canvas: Canvas,
        request: CaptureOptions,
        captureMethod: String,
        decorView: View,
        referenceWidth: Float,
        referenceHeight: Float,
        view: View?,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        parentX: Float,
        parentY: Float,
        hasParentOffset: Boolean,
        stretchWindows: List<ScrollableWindow>,
        stretchTally: Counter,
        overlayList: MutableList<RectF>?
    ) {
        // Draws one composable rect given in local coordinates plus a parent offset. It is drawn
        // when the view is null or found among the captured windows; a null view is accepted only
        // without a parent offset. It is stretched for scrolling, tested offscreen against the
        // reference size, mapped to the canvas, then queued in overlayList whatever its style, or
        // filled.
        var window: ViewRootData? = null
        if (view != null) {
            window = request.windows.firstOrNull { view.rootView == it.view.rootView }
        }
        if ((view == null || window != null) && (!hasParentOffset || view != null)) {
            val inOtherWindow = window != null && window.view.rootView != decorView.rootView
            val composed = RectF(left + parentX, top + parentY, right + parentX, bottom + parentY)
            var adjusted = ViewUtils2.expandRect(composed, stretchWindows)
            // Growth per side is kept, so the unstretched local rect can be widened by the same
            // amounts below.
            val growLeft = composed.left - adjusted.left
            val growTop = composed.top - adjusted.top
            val growRight = adjusted.right - composed.right
            val growBottom = adjusted.bottom - composed.bottom
            if (adjusted !== composed) {
                stretchTally.count++
            }
            // With a parent offset inside the activity's own window, the stretched screen rect
            // minus the window origin is used. Example: left 10, parentX 100 and window left 0
            // give 110. Otherwise the local rect is grown directly.
            val local: RectF = if (hasParentOffset && !inOtherWindow) {
                val offsetX = window?.winFrame?.left?.toFloat() ?: 0f
                val offsetY = window?.winFrame?.top?.toFloat() ?: 0f
                RectF(adjusted.left - offsetX, adjusted.top - offsetY, adjusted.right - offsetX, adjusted.bottom - offsetY)
            } else {
                RectF(left - growLeft, top - growTop, right + growRight, bottom + growBottom)
            }
            if (!isOffscreen(local, referenceWidth, referenceHeight)) {
                // Rects in another window under PixelCopy are mapped from screen coordinates; all
                // others are mapped from the local rect by scaleRect.
                if (ScreenUtils.isPixelCopy(captureMethod) && inOtherWindow) {
                    val scaler = createScaler(canvas, request)
                    if (scaler != null) {
                        adjusted = scaler.mapRect(adjusted)
                    }
                } else {
                    adjusted = scaleRect(local, canvas, window, request, captureMethod)
                }
                if (overlayList != null) {
                    overlayList.add(adjusted)
                    return
                }
                canvas.drawRect(adjusted, fillPaint)
            }
        }
    }

    /**
     * Reads the keyboard rects on the main thread and shifts them by the main window's origin into
     * screen coordinates. Example: with a window top of 63, a rect at top 1500 becomes 1563. Any
     * failure returns an empty list.
     */
    suspend fun collectImeOverlays(request: CaptureOptions): List<RectF> {
        val rects: List<Rect> = try {
            if (RideNotificationOverlay.instance == null) {
                RideNotificationOverlay.instance = RideNotificationOverlay()
            }
            val tracker = RideNotificationOverlay.instance!!.keyboardTracker()
            withContext(Dispatchers.Main.immediate) { tracker.imeRects(request) }
        } catch (e: Throwable) {
            return emptyList()
        }
        try {
            if (rects.isNotEmpty()) {
                val decorView = request.activity.window.decorView
                val mainWindow = request.windows.firstOrNull { it.view.rootView == decorView.rootView }
                val offsetX = mainWindow?.winFrame?.left?.toFloat() ?: 0f
                val offsetY = mainWindow?.winFrame?.top?.toFloat() ?: 0f
                return rects.map { rect ->
                    RectF(rect.left + offsetX, rect.top + offsetY, rect.right + offsetX, rect.bottom + offsetY)
                }
            }
        } catch (e: Throwable) {
        }
        return emptyList()
    }

    /**
     * The occlusion bands of the WebViews in a capture; cache is the map of WebView rects already
     * collected (null: none).
     */
    fun collectOcclusions(request: CaptureOptions, cache: Any?, includeCompose: Boolean): DomSnapshot {
        // The cache's values are copied in; an argument that is not a Map makes the cast throw.
        // Only the WebView bands of the collected state are returned.
        @Suppress("UNCHECKED_CAST")
        val preloaded = if (cache != null) ArrayList((cache as Map<Any?, Any>).values) else ArrayList<Any>()
        return DomSnapshot(collectOcclusionState(request, preloaded, includeCompose).elementGroups)
    }

    fun collectOcclusionState(
        request: CaptureOptions,
        preloadedWebRects: ArrayList<Any>,
        includeCompose: Boolean
    ): CopyDealLock {
        // Gathers everything needed to draw occlusions later. It collects view rects for every
        // window and, when includeCompose is set, composable rects with their scroll stretch
        // windows. When the draw method is not DOM_DRAW and the flag is on, it also collects
        // WebView bands. The viewport is the display size.
        val viewRects = collectViewRects(request)
        val metrics = request.activity.resources.displayMetrics
        val displayWidth = metrics.widthPixels.toFloat()
        val displayHeight = metrics.heightPixels.toFloat()
        var composeGroups: ArrayList<ComposeRectSnapshot>? = null
        if (includeCompose) {
            val viewIdentities: List<OccludeComposable>? = try {
                composableSource.update(request.windows)
                composableSource.composables()
            } catch (e: Exception) {
                null
            }
            if (viewIdentities != null && viewIdentities.isNotEmpty()) {
                val groups = ArrayList<ComposeRectSnapshot>()
                val cache = HashMap<View, List<ScrollableWindow>>(2)
                // A composable whose view still exists but is in none of the captured windows is
                // skipped. One whose view is gone is kept, with no stretch windows.
                for (viewIdentity in viewIdentities) {
                    val entry = viewIdentity.view.get()
                    if (entry != null) {
                        val windows = request.windows
                        try {
                            if (windows.isEmpty()) continue
                            if (windows.none { entry.rootView == it.view.rootView }) continue
                        } catch (e: Exception) {
                            continue
                        }
                    }
                    val composedLeft = viewIdentity.parentX + viewIdentity.x
                    val composedTop = viewIdentity.parentY + viewIdentity.y
                    val composedRight = viewIdentity.parentX + viewIdentity.right
                    val composedBottom = viewIdentity.parentY + viewIdentity.bottom
                    // Composables whose screen rect lies outside the display are skipped; touching
                    // an edge counts as outside. Example: on a 1080x2400 display, a composed top
                    // of 2400 is skipped.
                    if (composedBottom <= 0f || composedTop >= displayHeight || composedRight <= 0f || composedLeft >= displayWidth) continue
                    val hasDelta = viewIdentity.parentX != 0f || viewIdentity.parentY != 0f
                    val identifier = viewIdentity.identifier
                    val composeLayoutRect = RectF(
                        viewIdentity.x,
                        viewIdentity.y,
                        viewIdentity.right,
                        viewIdentity.bottom
                    )
                    val deltaX = viewIdentity.parentX
                    val deltaY = viewIdentity.parentY
                    val viewRef = viewIdentity.view
                    val dependencies: List<ScrollableWindow> = if (entry != null) {
                        // Stretch windows are computed once per host view and shared by all of its
                        // composables. computeLayoutSignature runs here only to refresh
                        // layoutSignatures; its result is not used.
                        cache.getOrPut(entry) {
                            try {
                                val captureTimeMillis = SystemClock.uptimeMillis()
                                computeLayoutSignature(entry, viewIdentities)
                                val loc = IntArray(2)
                                entry.getLocationOnScreen(loc)
                                val rectIv = RectF(
                                    loc[0].toFloat(),
                                    loc[1].toFloat(),
                                    (loc[0] + entry.width).toFloat(),
                                    (loc[1] + entry.height).toFloat()
                                )
                                val edges = scrollEdgeTracker.computeEdgeDurations(entry, true, true, captureTimeMillis, true, true)
                                // The host view is treated as being at every edge.
                                val candidate = ViewSnapshot(rectIv, true, true, edges, true, true, true, true)
                                val tracking = ScrollTracker.activeCount > 0
                                val listener = ViewRootListener(ScrollTracker.lastEventTime, tracking)
                                var expandPx = 0f
                                try {
                                    expandPx = entry.resources.displayMetrics.density * 3f
                                } catch (e: Throwable) {
                                }
                                val dep = ScrollHitResolver.resolve(candidate, listener, captureTimeMillis, expandPx)
                                if (dep == null) emptyList() else listOf(dep)
                            } catch (e: Throwable) {
                                emptyList()
                            }
                        }
                    } else {
                        emptyList()
                    }
                    groups.add(
                        ComposeRectSnapshot(
                            identifier,
                            composeLayoutRect,
                            deltaX,
                            deltaY,
                            hasDelta,
                            viewRef,
                            dependencies
                        )
                    )
                }
                if (groups.isNotEmpty()) {
                    composeGroups = groups
                }
            }
        }

        var webViewSnapshots: List<FrameBand>? = null
        if (request.drawMethod != DrawMethod.DOM_DRAW && FeatureFlags.isEnabled("marker_based_occlusion")) {
            try {
                // The phase only labels diagnostics: marker-draw when compose is included,
                // onPreDraw otherwise.
                val phase = if (includeCompose) "marker-draw" else "onPreDraw"
                val webViews = ArrayList<View>(2)
                for (info in request.windows) {
                    ScreenUtils.collectWebViews(info.view, webViews)
                }
                val candidates = ScreenUtils.collectWebViewRects(webViews, null, 0)
                webViewSnapshots = if (candidates.isEmpty()) {
                    emptyList()
                } else {
                    val callMillis = SystemClock.uptimeMillis()
                    // mapItems receives a ReferenceDispatcher bound to webViewAgents and named
                    // latestPush, along with the call time.
                    val snapshots = ScreenUtils.mapItems(candidates, ReferenceDispatcher(1, webViewAgents, FrameLockController::class.java, "latestPush", "latestPush(I)", 0, 2), callMillis)
                    if (FeatureFlags.isEnabled("webview_occlusion_diagnostics")) {
                        CaptureHelper.logBands(snapshots, phase, ReferenceDispatcher(1, webViewAgents, FrameLockController::class.java, "previousLayoutRectCount", "previousLayoutRectCount(I)", 0, 3))
                    }
                    snapshots
                }
            } catch (e: Exception) {
            }
        }
        return CopyDealLock(
            rawRootRects = viewRects,
            fallbackRects = composeGroups,
            tab = preloadedWebRects,
            viewportWidth = displayWidth,
            viewportHeight = displayHeight,
            elementGroups = webViewSnapshots
        )
    }

    companion object {
        /**
         * Rounds outward to whole pixels and clips to frame. Returns null when nothing is left.
         * Example: (10.2,5.7,20.1,30.0) in a 1080x2400 frame gives (10,5,21,30).
         */
        fun toClampedRect(rect: RectF, frame: Rect): Rect? {
            val left = kotlin.math.floor(rect.left).toInt()
            val top = kotlin.math.floor(rect.top).toInt()
            val right = kotlin.math.ceil(rect.right).toInt()
            val bottom = kotlin.math.ceil(rect.bottom).toInt()
            val out = Rect(left, top, right, bottom)
            if (!out.intersect(frame) || out.isEmpty) return null
            return out
        }

        /**
         * Legacy draw finds the window holding the rect and makes the rect window-relative.
         * scaleRect then adds the window origin back before the snapshot mapping, so that mapping
         * sees screen coordinates. Other methods use the scaler, or the rect unchanged when no
         * window rect is known.
         */
        fun transformRect(rect: RectF, canvas: Canvas, request: CaptureOptions, captureMethod: String): RectF {
            if (ScreenUtils.isLegacyDraw(captureMethod)) {
                val window = findContainingWindow(rect, request.windows)
                val local = if (window != null) {
                    val frame = window.winFrame
                    val offsetX = frame.left.toFloat()
                    val offsetY = frame.top.toFloat()
                    RectF(rect.left - offsetX, rect.top - offsetY, rect.right - offsetX, rect.bottom - offsetY)
                } else rect
                return scaleRect(local, canvas, window, request, captureMethod)
            }
            val scaler = createScaler(canvas, request)
            return scaler?.mapRect(rect) ?: rect
        }

        /** Maps a rect from PixelCopy buffer coordinates to the scaled output canvas. */
        fun createScaler(
            canvas: Canvas,
            request: CaptureOptions
        ): PixelCopyCanvasMapping? {
            // The scale runs from the window's size to the canvas. Example: a 1080x2400 window and
            // a 540x1200 canvas give 0.5 on both axes. A zero-sized window keeps scale 1, and with
            // no window rect at all the result is null.
            val outW = canvas.width.toFloat()
            val outH = canvas.height.toFloat()
            val windowLoc = request.windowRect ?: ViewUtils2.findWindowRect(request) ?: return null
            val winLeft = windowLoc.left.toFloat()
            val winTop = windowLoc.top.toFloat()
            val winW = windowLoc.width().toFloat()
            val winH = windowLoc.height().toFloat()
            val scaleX = if (winW > 0f) outW / winW else 1f
            val scaleY = if (winH > 0f) outH / winH else 1f
            return PixelCopyCanvasMapping(scaleX, scaleY, winLeft, winTop, outW, outH)
        }

        @JvmStatic
        fun dpToPx(dp: Float, context: Context): Float {
            return context.resources.displayMetrics.densityDpi.toFloat() / 160 * dp
        }

        fun shiftFrame(
            frame: CaptureResult3,
            l: Long,
            upperBound: Boolean
        ): CaptureResult3 {
            // Returns a copy with its timestamp moved by l milliseconds (negative moves it
            // earlier), upperBound set and the cached result dropped; the input frame is left
            // unchanged.
            val info = frame.meta
            return frame.copy(
                meta = info.copy(timestampMillis = info.timestampMillis + l, upperBound = upperBound, cachedResult = null)
            )
        }

        fun findContainingWindow(
            rect: RectF,
            windows: List<ViewRootData>
        ): ViewRootData? {
            // The first window whose frame holds the rect's centre wins; the centre is truncated
            // to Int and Rect.contains is half-open. Otherwise the window with the largest overlap
            // wins, with ties going to the earlier window. With no overlap at all, the last window
            // is returned.
            if (windows.isEmpty()) return null
            val px = rect.centerX()
            val py = rect.centerY()
            val hit = windows.firstOrNull { it.winFrame.contains(px.toInt(), py.toInt()) }
            if (hit != null) return hit
            var best: ViewRootData? = null
            var bestArea = -1f
            for (info in windows) {
                val ir = info.winFrame
                val inter = RectF(
                    maxOf(rect.left, ir.left.toFloat()),
                    maxOf(rect.top, ir.top.toFloat()),
                    minOf(rect.right, ir.right.toFloat()),
                    minOf(rect.bottom, ir.bottom.toFloat())
                )
                val area = maxOf(0f, inter.width()) * maxOf(0f, inter.height())
                if (area > bestArea) {
                    bestArea = area
                    best = info
                }
            }
            return if (bestArea > 0f) best else windows.lastOrNull()
        }

        fun getReferenceSize(request: CaptureOptions, width: Float, height: Float): Pair<Float, Float> {
            // A window rect of positive size wins. Otherwise the snapshot bounds' source size is
            // used, and the given size when computing those bounds throws.
            val windowRect = request.windowRect
            if (windowRect != null && windowRect.width() > 0 && windowRect.height() > 0) {
                return Pair(windowRect.width().toFloat(), windowRect.height().toFloat())
            }
            val intWidth = width.toInt()
            val intHeight = height.toInt()
            return try {
                val bounds = ViewUtils2.createSnapshotBounds(request, intWidth, intHeight).sourceRect
                Pair(bounds.width(), bounds.height())
            } catch (e: Exception) {
                Pair(width, height)
            }
        }

        fun isOffscreen(rect: RectF, width: Float, height: Float): Boolean {
            // Rects that only touch an edge count as offscreen. Example: bottom 0 or left equal to
            // width.
            return rect.bottom <= 0f || rect.top >= height || rect.right <= 0f || rect.left >= width
        }

        fun scaleRect(
            rect: RectF,
            canvas: Canvas,
            info: ViewRootData?,
            request: CaptureOptions,
            captureMethod: String
        ): RectF {
            // Legacy draw shifts the rect by the window origin into screen coordinates and maps it
            // through the snapshot bounds. Other methods scale from an image size to the canvas
            // and clamp to it. The image size is the canvas itself, giving scale 1, except under
            // PixelCopy, where the reference size is used unless its orientation differs from the
            // canvas's.
            val canvasWidth = canvas.width.toFloat()
            val canvasHeight = canvas.height.toFloat()
            if (ScreenUtils.isLegacyDraw(captureMethod)) {
                val windowLoc = ViewUtils2.createSnapshotBounds(request, canvas.width, canvas.height)
                val base = if (info != null) {
                    val ir = info.winFrame
                    RectF(
                        rect.left + ir.left,
                        rect.top + ir.top,
                        rect.right + ir.left,
                        rect.bottom + ir.top
                    )
                } else rect
                return windowLoc.mapRect(base)
            } else {
                var imageWidth = canvasWidth
                var imageHeight = canvasHeight
                if (ScreenUtils.isPixelCopy(captureMethod)) {
                    val ref = getReferenceSize(request, canvasWidth, canvasHeight)
                    imageWidth = ref.first
                    imageHeight = ref.second
                    if ((imageWidth > imageHeight) != (canvasWidth > canvasHeight)) {
                        imageWidth = canvasWidth
                        imageHeight = canvasHeight
                    }
                }
                // Example: a 540x1200 canvas with a 1080x2400 reference gives 0.5 on both axes.
                val scaleX = if (imageWidth > 0f) canvasWidth / imageWidth else 1f
                val scaleY = if (imageHeight > 0f) canvasHeight / imageHeight else 1f
                val scaled = RectF(
                    rect.left * scaleX,
                    rect.top * scaleY,
                    rect.right * scaleX,
                    rect.bottom * scaleY
                )
                fun clamp(v: Float, maxV: Float): Float = v.coerceIn(0f, maxV)
                val left = clamp(scaled.left, canvasWidth)
                val top = clamp(scaled.top, canvasHeight)
                var right = clamp(scaled.right, canvasWidth)
                var bottom = clamp(scaled.bottom, canvasHeight)
                if (right < left) right = left
                if (bottom < top) bottom = top
                // A rect flattened by clamping is rebuilt at its scaled size, at least 1 px and at
                // most the canvas, centred on the clamped edge and kept inside. Example:
                // (1100,100,1200,200) scales to (550,50,600,100), and left and right both clamp to
                // 540. cx = 540-25 = 515 is then clamped to 490, giving (490,50,540,100).
                if (right == left || bottom == top) {
                    // Collapsed after clamping: keep at least a 1px rect around the edge
                    var w = rect.width() * scaleX
                    var h = rect.height() * scaleY
                    if (w < 1f) w = 1f
                    if (w > canvasWidth) w = canvasWidth
                    if (h < 1f) h = 1f
                    if (h > canvasHeight) h = canvasHeight
                    var cx = left
                    var cy = top
                    if (right == left) {
                        cx = (left - w / 2f).coerceIn(0f, canvasWidth - w)
                        right = cx + w
                    }
                    if (bottom == top) {
                        cy = (top - h / 2f).coerceIn(0f, canvasHeight - h)
                        bottom = cy + h
                    }
                    return RectF(cx, cy, right, bottom)
                }
                return RectF(left, top, right, bottom)
            }
        }
    }
}
