/*
 * Takes a PixelCopy screenshot of an activity window into a caller bitmap, then composites onto it
 * the contents of SurfaceViews and of other app windows layered over the activity. process runs
 * captureWithPixelCopy, which waits for a frame, copies, and uses computeShift to compare scroll
 * offsets from before and after the copy, so occlusion regions are moved or the copy is retried.
 * captureOverlay then draws base-window surfaces through captureOccludedRegions and overlay
 * windows through runOverlayPipeline, and merges the overlays' occlusion roots into the frame.
 * View and window reads are switched to the main thread, while much of the drawing into the shared
 * bitmap runs on the default dispatcher.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Implements BitmapProcessor2.process and is reused across captures: the lazy handler, copier and
 * paint are created once and shared by every call.
 */
class OverlayCapturer(
    val metrics: BitmapProcessor,
    val config: CaptureConfig2,
) : BitmapProcessor2 {

    @Volatile
    var cachedRoots: List<ViewRootData>? = null

    /**
     * webViewsUnchanged compares this set with the identity hashes of the WebViews found now;
     * while it is null or empty that check reports false. Volatile so a write on one thread is
     * seen by captures running on another.
     */
    @Volatile
    var cachedRootIds: Set<Int>? = null

    val lazyDefault = lazy { ExitRecord.DEFAULT }

    /**
     * Main-looper handler used to post retry attempts after a delay; built on first use.
     */
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Created on first use with the main handler. Window, SurfaceView and overlay-window copies
     * all go through this one instance, and bitmaps from its copy calls are handed back through
     * its release method.
     */
    val pixelCopier: PixelCopier by lazy { PixelCopier(mainHandler) }

    /**
     * filterBaseViews uses its find method to list the surface views under a base root.
     */
    @JvmField val counter = FileTypeResolver()

    val maskProcessor = ViewUtils3()

    val bufferPool = RequestQueue()

    val classFilter = EnvironmentResolver()

    /**
     * Bitmap filtering smooths snapshots that drawBitmap stretches into a destination rect of a
     * different size, as happens when the target bitmap is smaller than the screen.
     */
    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * Compose host views skip the canScroll probes and are judged by class name and
     * isScrollContainer only. For other views, room to scroll in any of four directions answers
     * true at once; if a probe throws, the name match below still decides.
     */
    fun isScrollable(view: View): Boolean {
        val name = view.javaClass.name
        if (!name.contains("AndroidComposeView")) {
            try {
                if (view.canScrollVertically(1) ||
                    view.canScrollVertically(-1) ||
                    view.canScrollHorizontally(1) ||
                    view.canScrollHorizontally(-1)
                ) {
                    return true
                }
            } catch (e: Exception) {
            }
        }
        // Name matching ignores case and looks for substrings, so a subclass such as
        // MyRecyclerView also counts even when it cannot scroll right now.
        return name.contains("RecyclerView", ignoreCase = true) ||
            name.contains("ScrollView", ignoreCase = true) ||
            name.contains("NestedScrollView", ignoreCase = true) ||
            name.contains("HorizontalScrollView", ignoreCase = true) ||
            name.contains("AbsListView", ignoreCase = true) ||
            name.contains("ViewPager2", ignoreCase = true) ||
            name.contains("ViewPager", ignoreCase = true) ||
            name.contains("WebView", ignoreCase = true) ||
            view.isScrollContainer
    }

    /**
     * Used on abandoned passes so each snapshot's bitmap is released even though it was never
     * drawn.
     */
    fun releaseBitmaps(snapshots: List<Pair<ViewSnapshotHolder, SurfaceTarget>>) {
        for ((snapshot, _) in snapshots) {
            snapshot.release()
        }
    }

    /**
     * Compares the scroll offsets recorded with the occlusion snapshot against offsets read now,
     * after the copy. Each region's delta comes from its scroll chain when one exists, else from
     * its scrollable ancestors. No shift returns the frame unchanged; a largest shift above
     * config.maxScrollShift marks the result exceeded so the caller retries; a smaller shift moves
     * every region by its delta. Any exception yields the unchanged frame with no shift.
     */
    fun computeShift(snapshot: OcclusionSnapshot, slot: CaptureOptions, timestamp: Long): ShiftCheck {
        val frame = snapshot.frame
        val before = snapshot.scrollOffsets
        val chains = snapshot.scrollChains
        // Nothing scrollable was seen at snapshot time, so there is nothing to compare.
        if (before.isEmpty()) {
            return ShiftCheck(frame, 0f, false)
        }
        try {
            val after: Map<Int, Map<Int, ScrollNode>> = try {
                // A failure reading current offsets is treated like having none, which ends the
                // check below as no shift.
                collectScrollOffsets(slot.windows)
            } catch (e: Exception) {
                emptyMap()
            }
            if (after.isEmpty()) {
                return ShiftCheck(frame, 0f, false)
            }
            val deltas = LinkedHashMap<Int, ScrollDelta>()
            var maxShift = 0f
            if (frame != null) {
                for (root in frame.roots) {
                    // Roots are matched by the identity hash of their view, the same key
                    // collectScrollOffsets uses; a root missing from either map contributes no
                    // deltas.
                    val rootId = System.identityHashCode(root.rootData.view)
                    val rootBefore = before[rootId]
                    val rootAfter = after[rootId]
                    if (rootBefore != null && rootAfter != null) {
                        for (region in root.rects) {
                            val id = region.viewId
                            val chain = chains[id]
                            // An explicit chain sums the movement of the listed scroll views;
                            // otherwise the ancestor walk in computeDisplacement is used.
                            val delta = if (chain != null && chain.isNotEmpty()) {
                                computeListDisplacement(chain, rootBefore, rootAfter)
                            } else {
                                computeDisplacement(id, rootBefore, rootAfter)
                            }
                            deltas[id] = delta
                            // Euclidean length of the move, for example dx 3 and dy 4 give 5; only
                            // the largest over all regions is compared with the limit.
                            val shift = sqrt(delta.dy * delta.dy + delta.dx * delta.dx)
                            if (shift > maxShift) {
                                maxShift = shift
                            }
                        }
                    }
                }
            }
            if (maxShift == 0f) {
                return ShiftCheck(frame, 0f, false)
            }
            // Too much movement means region positions can no longer be trusted; the frame is
            // returned as is and the exceeded flag asks captureWithPixelCopy to try again.
            if (maxShift > config.maxScrollShift) {
                return ShiftCheck(frame, maxShift, true)
            }
            // Regions are moved back by the scroll delta and clipped to the root window
            val adjusted = if (frame != null) {
                val roots = frame.roots.map { root ->
                    val regions = ArrayList<OcclusionRectSnapshot>()
                    for (region in root.rects) {
                        var moved: OcclusionRectSnapshot? = region
                        val delta = deltas[region.viewId] ?: ScrollDelta(0f, 0f)
                        // Regions with zero delta are kept unchanged. For others the window rect
                        // is offset by minus the delta: content scrolled down by dy 30 moves a
                        // rect at top 200 up to 170.
                        if (delta.dx != 0f || delta.dy != 0f) {
                            val shifted = RectF(region.windowRect)
                            shifted.offset(-delta.dx, -delta.dy)
                            val rootData = root.rootData
                            val rootFrame = rootData.winFrame
                            // The window frame gives the fallback clip size; the root view's own
                            // size replaces it when both sides are positive.
                            var width = (rootFrame.right - rootFrame.left).toFloat()
                            var height = (rootFrame.bottom - rootFrame.top).toFloat()
                            try {
                                val rootView = rootData.view.rootView
                                if (rootView.width > 0 && rootView.height > 0) {
                                    width = rootView.width.toFloat()
                                    height = rootView.height.toFloat()
                                }
                            } catch (e: Exception) {
                            }
                            // With no usable size, or when clipping leaves an empty rect because
                            // the region scrolled fully out of the root, the region is dropped.
                            moved = if (width > 0f && height > 0f) {
                                val clipped = RectF(
                                    shifted.left.coerceIn(0f, width),
                                    shifted.top.coerceIn(0f, height),
                                    shifted.right.coerceIn(0f, width),
                                    shifted.bottom.coerceIn(0f, height),
                                )
                                if (!clipped.isEmpty) {
                                    // Screen bounds add the window frame's left and top to the
                                    // clipped window-relative rect.
                                    val offset = root.rootData.winFrame
                                    val screenBounds = RectF(
                                        clipped.left + offset.left,
                                        clipped.top + offset.top,
                                        clipped.right + offset.left,
                                        clipped.bottom + offset.top,
                                    )
                                    OcclusionRectSnapshot(
                                        region.viewId,
                                        clipped,
                                        screenBounds,
                                        region.source,
                                        region.viewClassName,
                                        emptyList<Any>(),
                                        region.style,
                                    )
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        }
                        if (moved != null) {
                            regions.add(moved)
                        }
                    }
                    OcclusionRootSnapshot(root.rootData, regions)
                }
                // The new frame carries the current offsets and the given timestamp as its scroll
                // state.
                OcclusionFrame(
                    roots = roots,
                    timestamp = timestamp,
                    scrollState = ScrollState(after, timestamp),
                )
            } else {
                // Without a frame there are no regions to move, so null passes through.
                frame
            }
            for ((_, delta) in deltas) {
                sqrt(delta.dy * delta.dy + delta.dx * delta.dx)
            }
            return ShiftCheck(adjusted, maxShift, false)
        } catch (e: Exception) {
        }
        return ShiftCheck(frame, 0f, false)
    }

    /**
     * Lists the surface views of each root that are shown and have positive size, pairing each
     * with its root and the rects returned by findMasks. IGNORED roots are skipped. A callback
     * that throws gives an empty list for that root or surface instead of ending the scan.
     */
    fun collectSurfaceTargets(
        roots: List<ClassifiedViewRoot>,
        findSurfaces: (View) -> List<View>,
        findMasks: (View, View) -> List<Rect>,
    ): List<SurfaceTarget> {
        val result = ArrayList<SurfaceTarget>()
        for (root in roots) {
            if (root.kind == ViewRootKind.IGNORED) {
                continue
            }
            val rootView = root.captureWindow.viewRoot.view
            val surfaces = try {
                findSurfaces(rootView)
            } catch (e: Exception) {
                emptyList()
            }
            surfaceLoop@ for (view in surfaces) {
                if (view.isShown && view.width > 0 && view.height > 0) {
                    // Skip a surface whose sibling of the paired class is already showing
                    val surfaceClass = PlatformViewLookup.flutterSurfaceView.value as Class<*>?
                    if (surfaceClass != null) {
                        val siblingClass = PlatformViewLookup.flutterImageView.value as Class<*>?
                        if (siblingClass != null && view.javaClass == surfaceClass) {
                            val group = view.parent as? ViewGroup
                            if (group != null) {
                                for (i in 0 until group.childCount) {
                                    val child = group.getChildAt(i)
                                    if (child.javaClass == siblingClass && child.isShown) {
                                        // Skips just this surface; the remaining surfaces and
                                        // roots are still scanned.
                                        continue@surfaceLoop
                                    }
                                }
                            }
                        }
                    }
                    val rects = try {
                        findMasks(rootView, view)
                    } catch (e: Exception) {
                        emptyList()
                    }
                    result.add(SurfaceTarget(view, rootView, rects))
                }
            }
        }
        return result
    }

    /**
     * Sorts every window root in the slot relative to the given view. A root sharing that view's
     * root view is BASE. Others are OVERLAY when they share its window token or have an
     * application or sub-window type, and IGNORED only when both tests fail.
     */
    fun classifyRoots(slot: CaptureOptions, view: View): List<ClassifiedViewRoot> {
        val rootView = view.rootView
        val windowToken = view.windowToken
        return slot.windowRoots.map { entry ->
            val data = entry.viewRoot
            val kind = if (data.view.rootView === rootView) {
                ViewRootKind.BASE
            } else {
                val params = data.layoutParams
                // The attached view's token is preferred; layout params supply it when the view
                // has none.
                val token = data.view.windowToken ?: params.token
                // With no token on the given view, every non-base root passes this test and so
                // becomes OVERLAY.
                val sameToken = windowToken == null || (token != null && token === windowToken)
                val type = params.type
                // TYPE_APPLICATION, TYPE_APPLICATION_ATTACHED_DIALOG and other sub-windows
                val appWindow = type == 2 || type == 1003 || type >= 1000
                // Example: a type 99 window with a foreign token is IGNORED, while type 2 or 1002
                // with a foreign token is OVERLAY.
                if (!sameToken && !appWindow) ViewRootKind.IGNORED else ViewRootKind.OVERLAY
            }
            ClassifiedViewRoot(entry, kind)
        }
    }

    /**
     * Returns the fastest single scroll-node move between two offset maps, as distance divided by
     * budgetDeadline. Nodes are matched by root key and node key; unmatched ones are skipped.
     * Example: a move of 30 by 40 is 50 pixels, and with budgetDeadline 10 gives 5. A nonpositive
     * budgetDeadline returns Float.MAX_VALUE, and no matched nodes give 0.
     */
    fun maxDisplacement(
        before: Map<Int, Map<Int, ScrollNode>>,
        after: Map<Int, Map<Int, ScrollNode>>,
        budgetDeadline: Long,
    ): Float {
        if (budgetDeadline <= 0L) return Float.MAX_VALUE
        var max = 0f
        for ((rootId, nodes) in before) {
            val afterNodes = after[rootId] ?: continue
            for ((id, node) in nodes) {
                val moved = afterNodes[id] ?: continue
                val dx = (moved.x - node.x).toFloat()
                val dy = (moved.y - node.y).toFloat()
                val speed = sqrt(dy * dy + dx * dx) / budgetDeadline
                if (speed > max) {
                    max = speed
                }
            }
        }
        return max
    }

    /**
     * Runs after a successful window copy: base-window surfaces are drawn into the bitmap first,
     * then overlay windows on top, so later layers cover earlier ones. Any overlay failure turns
     * the whole capture into a failure result instead of returning a partly composited image.
     */
    @JvmName("captureOverlay")
    suspend fun captureOverlay(
        slot: CaptureOptions,
        capture: WindowCapture,
        success: CaptureSuccess,
        durationMs: Long,
    ): Result<CapturedFrame> {
        val decor = findDecorView(slot) as? ViewGroup
        if (decor != null) {
            // Only when the decor view is a ViewGroup and ViewFinder.lookup finds something for
            // the slot.
            ViewFinder.lookup(slot)?.draw(decor, success.bitmap)
        }
        // The returned root views had their surfaces drawn here, and runOverlayPipeline skips the
        // surface search for them.
        val coveredRoots = captureOccludedRegions(slot, success.bitmap)
        val overlays = runOverlayPipeline(slot, success.bitmap, coveredRoots)
        if (!overlays.success) {
            val reason = overlays.failureReason
            return Result.failure(
                PixelCopyException("Overlay capture incomplete: ".plus(reason ?: "unknown")),
            )
        }
        val bitmap = success.bitmap
        var frame = capture.frame
        val overlayRoots = overlays.frameAlignedOcclusionRoots
        if (overlayRoots.isNotEmpty()) {
            // Overlay roots are keyed by the identity hash of their root view, so an overlay
            // replaces an existing root for the same window in place.
            val byRoot = overlayRoots.associateBy { System.identityHashCode(it.rootData.view.rootView) }
            val existing = frame?.roots ?: emptyList()
            val seen = LinkedHashSet<Int>()
            val merged = ArrayList<OcclusionRootSnapshot>(existing.size + overlayRoots.size)
            // Existing order is kept; the set records which windows are already present so the
            // second loop only appends overlays that were new.
            for (root in existing) {
                val rootId = System.identityHashCode(root.rootData.view.rootView)
                merged.add(byRoot[rootId] ?: root)
                seen.add(rootId)
            }
            for (root in overlayRoots) {
                if (seen.add(System.identityHashCode(root.rootData.view.rootView))) {
                    merged.add(root)
                }
            }
            val overlayIds = byRoot.keys
            // With no frame from the copy step a blank one sized to the display is used, so
            // overlay occlusion is still reported.
            val base = frame ?: OcclusionFrame(
                roots = emptyList(),
                screenWidth = slot.activity.resources.displayMetrics.widthPixels.toFloat(),
                screenHeight = slot.activity.resources.displayMetrics.heightPixels.toFloat(),
            )
            val updated = base.copy(roots = merged)
            // The overlay keys are added to the ids already captured.
            updated.capturedRootIds = base.capturedRootIds + overlayIds
            frame = updated
        }
        // durationMs covers the copy step including retries; the wall-clock timestamp marks when
        // the frame result is built.
        val timestamp = System.currentTimeMillis()
        val density = slot.activity.resources.displayMetrics.density
        val orientation = slot.activity.resources.configuration.orientation
        val info = CaptureMetadata("PixelCopy", durationMs, density, orientation)
        return Result.success(CapturedFrame(bitmap, timestamp, info, occlusion = frame))
    }

    /**
     * True only when a cached id set exists, at least one WebView is found in the slot's windows,
     * and the identity hashes of those WebViews equal the cached set exactly; a WebView added,
     * removed or recreated makes it false.
     */
    fun webViewsUnchanged(slot: CaptureOptions): Boolean {
        val old = cachedRootIds
        if (old != null && old.isNotEmpty()) {
            val webViews = ArrayList<WebView>()
            for (root in slot.windows) {
                WebViewCollector.collect(root.view, webViews)
            }
            if (webViews.isNotEmpty()) {
                val newIds = webViews.map { System.identityHashCode(it) }.toSet()
                return old == newIds
            }
        }
        return false
    }

    /**
     * Suspends until a PixelCopy of the window into original finishes or the attempts run out.
     * Each attempt waits for the next Choreographer frame, takes a fresh occlusion snapshot,
     * requests the copy and then checks scroll drift with computeShift. Failures and excessive
     * drift retry up to three attempts in total, waiting 50 and 100 ms before the second and
     * third. Copy failures are resumed as a CaptureFailure value rather than thrown.
     */
    suspend fun captureWithPixelCopy(
        window: Window,
        original: Bitmap,
        slot: CaptureOptions,
    ): WindowCapture = suspendCancellableCoroutine { cont ->
        var attempts = 0
        val handler = Handler(Looper.getMainLooper())
        val startTime = SystemClock.uptimeMillis()
        var frameCallback: Choreographer.FrameCallback? = null
        var onFrame: (() -> Unit)? = null
        var timeout: Runnable? = null
        // lateinit lets the closures below refer to each other, since a retry in requestPixelCopy
        // calls attemptCapture, which leads back to requestPixelCopy.
        lateinit var captureOnFrame: () -> Unit
        lateinit var attemptCapture: () -> Unit

        fun requestPixelCopy(snapshot: OcclusionSnapshot) {
            // Each callback checks isActive first so that a cancelled or already resumed
            // continuation is not resumed again.
            if (cont.isActive) {
                try {
                    pixelCopier.request(WindowSource(window), original, null) { result: CopyResult ->
                        if (cont.isActive) {
                            if (result is CopySuccess) {
                                // The offsets are compared right after the copy returns, so drift
                                // between the snapshot and the copy is caught.
                                val check = computeShift(snapshot, slot, System.currentTimeMillis())
                                // Trace: attempts is 1 after the first try, so a retry is posted
                                // after 50 ms; after the second, after 100 ms; after the third, 3
                                // is not below 3 and the result is resumed even if drift is still
                                // too high, with the frame as captured.
                                if (check.exceeded && attempts < 3) {
                                    mainHandler.postDelayed({ attemptCapture() }, attempts * 50L)
                                } else {
                                    cont.resume(WindowCapture(CaptureSuccess(original), check.frame))
                                }
                            } else if (result is CopyFailure) {
                                if (attempts < 3) {
                                    mainHandler.postDelayed({ attemptCapture() }, attempts * 50L)
                                } else {
                                    val error = PixelCopyException("PixelCopy failed: ${result.code}")
                                    cont.resume(WindowCapture(CaptureFailure(error, result.code, attempts), null))
                                }
                            }
                        }
                    }
                    // Returning here means the request was accepted; the result arrives later
                    // through the callback.
                    return
                } catch (e: Exception) {
                    if (!cont.isActive) {
                        return
                    }
                    // A request that throws is retried under the same three-attempt limit as a
                    // failed copy, and reported with code -1 once the limit is reached.
                    if (attempts < 3) {
                        mainHandler.postDelayed({ attemptCapture() }, attempts * 50L)
                        return
                    }
                    val error = PixelCopyException("PixelCopy request failed: ${e.message}", e)
                    cont.resume(WindowCapture(CaptureFailure(error, -1, attempts), null))
                    return
                }
            }
        }

        // Only one frame callback is pending at a time, because the previous one is removed before
        // posting. The callback runs on the next frame so the copy sees drawn content, and it ends
        // the capture with a failure once the decor view is gone.
        fun scheduleFrameRetry() {
            if (!cont.isActive) {
                return
            }
            frameCallback?.let { Choreographer.getInstance().removeFrameCallback(it) }
            val callback = Choreographer.FrameCallback {
                frameCallback = null
                if (cont.isActive && window.peekDecorView() != null) {
                    onFrame?.invoke()
                } else if (cont.isActive) {
                    val error = PixelCopyException("PixelCopy failed: decor view is gone")
                    cont.resume(WindowCapture(CaptureFailure(error, -1, attempts), null))
                }
            }
            frameCallback = callback
            Choreographer.getInstance().postFrameCallback(callback)
        }

        // Runs on the main looper because attemptCapture posts it there, which
        // Choreographer.getInstance needs.
        captureOnFrame = {
            if (cont.isActive) {
                // The snapshot is taken inside the frame callback, immediately before the copy
                // request, so computeShift measures only scrolling that happened during the copy.
                onFrame = { requestPixelCopy(slot.occlusionSnapshot()) }
                scheduleFrameRetry()
            }
        }
        attemptCapture = {
            if (cont.isActive) {
                // Counted before the post, so the callbacks see 1 on the first try.
                attempts++
                handler.post { captureOnFrame() }
            }
        }
        // Cleanup is posted to the main looper because the frame callback and onFrame are only
        // touched there.
        cont.invokeOnCancellation {
            handler.post {
                frameCallback?.let { Choreographer.getInstance().removeFrameCallback(it) }
                onFrame = null
            }
            timeout?.let { handler.removeCallbacks(it) }
        }
        // Starts attempt one; everything after runs from posted callbacks.
        attemptCapture()
    }

    /**
     * Maps each root's view identity hash to its scroll nodes. Roots without any scrollable view,
     * or whose walk throws, get no entry, so an empty result means nothing scrollable was found.
     */
    fun collectScrollOffsets(roots: List<ViewRootData>): LinkedHashMap<Int, Map<Int, ScrollNode>> {
        val map = LinkedHashMap<Int, Map<Int, ScrollNode>>()
        for (root in roots) {
            try {
                val hash = System.identityHashCode(root.view)
                val offsets = LinkedHashMap<Int, ScrollNode>()
                collectScrollNodes(root.view, offsets, null)
                if (offsets.isNotEmpty()) {
                    map[hash] = offsets
                }
            } catch (e: Exception) {
            }
        }
        return map
    }

    /**
     * Depth-first walk recording each scrollable view under its identity hash, with the hash of
     * the nearest scrollable ancestor as parentId. A scrollable view becomes the parent for its
     * subtree; other views pass the current parent on unchanged.
     */
    fun collectScrollNodes(
        view: View,
        offsets: LinkedHashMap<Int, ScrollNode>,
        parentHash: Int?,
    ) {
        var parent = parentHash
        val childCount = try {
            val vh = System.identityHashCode(view)
            if (isScrollable(view)) {
                val offset = getScrollOffset(view)
                offsets[vh] = ScrollNode(offset.first, offset.second, vh, parent)
                parent = vh
            }
            // Returning from inside try ends this view's walk; a leaf has no children to visit.
            if (view !is ViewGroup) return
            view.childCount
        } catch (e: Exception) {
            return
        }
        for (i in 0 until childCount) {
            // Each child is walked in its own try, so a throwing subtree skips only itself.
            try {
                collectScrollNodes((view as ViewGroup).getChildAt(i), offsets, parent)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Sums the offset change of every scrollable ancestor of the given node, following parentId
     * links in the before map. The walk starts at the node's parent, so its own scroll is not
     * counted, and only a hash recorded as a scroll node gives a nonzero result. Example: an inner
     * scroller moved dy 20 and an outer one dy 10 give dy 30.
     */
    fun computeDisplacement(
        hash: Int,
        before: Map<Int, ScrollNode>,
        after: Map<Int, ScrollNode>,
    ): ScrollDelta {
        var dx = 0f
        var dy = 0f
        var parent = before[hash]?.parentId
        while (parent != null) {
            val b = before[parent]
            val a = after[parent]
            if (b != null && a != null) {
                dx += (a.x - b.x).toFloat()
                dy += (a.y - b.y).toFloat()
            }
            // The next link comes from the before map; an ancestor missing there ends the walk.
            parent = b?.parentId
        }
        return ScrollDelta(dx, dy)
    }

    /**
     * Adds up the offset change of each listed scroll node present in both maps; nodes missing
     * from either side count as zero, and an empty list gives no movement.
     */
    fun computeListDisplacement(
        hashes: List<Int>,
        before: Map<Int, ScrollNode>,
        after: Map<Int, ScrollNode>,
    ): ScrollDelta {
        if (hashes.isEmpty()) return ScrollDelta(0f, 0f)
        var dx = 0f
        var dy = 0f
        for (h in hashes) {
            val b = before[h]
            val a = after[h]
            if (b != null && a != null) {
                dx += (a.x - b.x).toFloat()
                dy += (a.y - b.y).toFloat()
            }
        }
        return ScrollDelta(dx, dy)
    }

    /**
     * Reports and logs, with the overlay count, once the deadline's uptime has been reached; a
     * deadline of exactly now already counts as exceeded.
     */
    fun isBudgetExceeded(deadline: Deadline, overlays: List<ClassifiedViewRoot>): Boolean {
        val size = overlays.size
        val remaining = deadline.uptimeMillis - SystemClock.uptimeMillis()
        if (remaining <= 0L) {
            CaptureHelper.logOverlaySkipped(size, "time_budget_exceeded")
            return true
        }
        return false
    }

    /**
     * Pre-order depth-first search by identity hash, returning the first match. An exception at
     * one level returns null from that level only, so its parent goes on with the next child.
     */
    fun findViewByHash(view: View, targetHash: Int): View? {
        try {
            if (System.identityHashCode(view) == targetHash) return view
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    findViewByHash(view.getChildAt(i), targetHash)?.let { return it }
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * peekDecorView does not create the decor; decorView is read only when none exists yet, and
     * creates it.
     */
    fun findDecorView(slot: CaptureOptions): View {
        return slot.activity.window.peekDecorView() ?: slot.activity.window.decorView
    }

    /**
     * RecyclerView moves its children instead of its own scrollX and scrollY, so its offsets come
     * from its computeHorizontalScrollOffset and computeVerticalScrollOffset methods by
     * reflection; a missing method or non-Int result counts as 0.
     */
    fun getScrollOffset(view: View): Pair<Int, Int> {
        if (view.javaClass.name.contains("RecyclerView", ignoreCase = true)) {
            val ox = try {
                view.javaClass.getMethod("computeHorizontalScrollOffset").invoke(view) as? Int ?: 0
            } catch (e: Throwable) {
                0
            }
            val oy = try {
                view.javaClass.getMethod("computeVerticalScrollOffset").invoke(view) as? Int ?: 0
            } catch (e: Throwable) {
                0
            }
            return ox to oy
        }
        return view.scrollX to view.scrollY
    }

    /**
     * Display size is the starting point, with the bitmap's size standing in for a zero dimension;
     * the decor view's size, read on the main thread, wins when positive.
     */
    suspend fun computeTargetSize(slot: CaptureOptions, original: Bitmap): ViewBounds {
        val dm = slot.activity.resources.displayMetrics
        var width = dm.widthPixels.takeIf { it > 0 } ?: original.width
        var height = dm.heightPixels.takeIf { it > 0 } ?: original.height
        withContext(Dispatchers.Main.immediate) {
            val decor = findDecorView(slot)
            if (decor.width > 0) width = decor.width
            if (decor.height > 0) height = decor.height
        }
        return ViewBounds(0, 0, width, height)
    }

    /**
     * Screen position and size of the view, read on the main thread; a zero width or height falls
     * back to the bitmap's.
     */
    suspend fun measureOverlayBounds(view: View, original: Bitmap): ViewBounds {
        var left = 0
        var top = 0
        var width = original.width
        var height = original.height
        withContext(Dispatchers.Main.immediate) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            left = location[0]
            top = location[1]
            if (view.width > 0) width = view.width
            if (view.height > 0) height = view.height
        }
        return ViewBounds(left, top, width, height)
    }

    /**
     * Picks the BASE roots and lists their surface targets, with view reads on the main thread.
     * The flag in the result tells whether the first pass found no BASE root.
     */
    suspend fun filterBaseViews(slot: CaptureOptions): SurfaceScan {
        val (roots, windowToken) = withContext(Dispatchers.Main.immediate) {
            val decor = findDecorView(slot)
            classifyRoots(slot, decor) to decor.windowToken
        }
        var candidates = roots.filter { it.kind == ViewRootKind.BASE }
        val noBaseRoot = candidates.isEmpty()
        if (noBaseRoot) {
            candidates = roots.filter { it.kind == ViewRootKind.BASE }
            if (candidates.isEmpty()) {
                // Fall back to plain windows that share the decor view's token
                candidates = roots.filter { root ->
                    if (root.kind == ViewRootKind.IGNORED) {
                        false
                    } else {
                        val data = root.captureWindow.viewRoot
                        val type = data.layoutParams.type
                        // Excludes the application and sub-window types that classifyRoots treats
                        // as overlays, keeping only windows of other types that share the decor's
                        // token, or any such window when the decor has no token.
                        if (type != 2 && type != 1003 && type < 1000) {
                            val token = data.view.windowToken ?: data.layoutParams.token
                            windowToken == null || (token != null && token === windowToken)
                        } else {
                            false
                        }
                    }
                }
            }
        }
        if (candidates.isEmpty()) {
            return SurfaceScan(emptyList(), noBaseRoot)
        }
        // Surfaces come from counter and mask rects from CaptureUtils.findOccludingRects, both run
        // on the main thread.
        val targets = withContext(Dispatchers.Main.immediate) {
            collectSurfaceTargets(
                candidates,
                { view -> counter.find(view) },
                { root, surface -> CaptureUtils.findOccludingRects(root, surface) },
            )
        }
        return SurfaceScan(targets, noBaseRoot)
    }

    /**
     * Runs the window copy, then overlay composition, on the default dispatcher. A failed copy
     * returns its error; the duration passed on spans from here until the copy result.
     */
    override suspend fun process(
        slot: CaptureOptions,
        original: Bitmap,
    ): Result<CapturedFrame> = withContext(Dispatchers.Default) {
        val startTime = SystemClock.uptimeMillis()
        val capture = captureWithPixelCopy(slot.activity.window, original, slot)
        val outcome = capture.outcome
        if (outcome is CaptureSuccess) {
            captureOverlay(slot, capture, outcome, SystemClock.uptimeMillis() - startTime)
        } else {
            Result.failure((outcome as CaptureFailure).error)
        }
    }

    /**
     * Copies one SurfaceView's surface into a new bitmap and records its screen position. Returns
     * null when the view is hidden, detached, zero-sized or has no valid surface. Without a
     * deadline the copy may wait 500 ms; with one it waits the smaller of the time left and 500
     * ms, for example 120 ms when 120 remain, and nothing is attempted once time is up.
     */
    suspend fun captureSurfaceView(
        surfaceView: SurfaceView,
        deadline: Deadline?,
    ): ViewSnapshotHolder? {
        val location = IntArray(2)
        val special = surfaceView.javaClass == PlatformViewLookup.flutterSurfaceView.value as Class<*>?
        var visible = false
        var width = 0
        var height = 0
        withContext(Dispatchers.Main.immediate) {
            visible = surfaceView.isShown && surfaceView.isAttachedToWindow
            if (visible) {
                surfaceView.getLocationOnScreen(location)
                width = surfaceView.width
                height = surfaceView.height
            }
        }
        if (!visible || width <= 0 || height <= 0) {
            return null
        }
        val holder: SurfaceHolder = surfaceView.holder ?: return null
        val holderSurface: Surface? = holder.surface
        if (holderSurface == null || !holderSurface.isValid) {
            return null
        }
        // The surface buffer size is used when known, since it can differ from the view's layout
        // size; the snapshot still records the view size for placement.
        val frame = holder.surfaceFrame
        val copyWidth = frame.width().takeIf { it > 0 } ?: width
        val copyHeight = frame.height().takeIf { it > 0 } ?: height
        val src = Rect(0, 0, copyWidth, copyHeight)
        var timeoutMs = 500L
        if (deadline != null) {
            val remaining = deadline.uptimeMillis - SystemClock.uptimeMillis()
            timeoutMs = (if (remaining <= 0L) null else min(remaining, 500L)) ?: return null
        }
        val copier = pixelCopier
        val result = copier.copy(SurfaceSource(holder.surface), copyWidth, copyHeight, src, CopyTimeout(timeoutMs))
        if (result is CopySuccess) {
            // The copier's release is passed along so the holder can hand the bitmap back.
            return ViewSnapshotHolder(result.bitmap, location[0], location[1], width, height, copier::release)
        }
        // Only the class held by PlatformViewLookup.flutterSurfaceView gets a fallback; other
        // failed copies give null.
        if (!special) {
            return null
        }
        // The fallback draws the view itself into a fresh bitmap on the main thread; that holder
        // gets no release callback.
        val fallback = withContext(Dispatchers.Main.immediate) {
            val w = surfaceView.width
            val h = surfaceView.height
            if (w <= 0 || h <= 0) {
                null
            } else {
                val drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                surfaceView.draw(Canvas(drawn))
                drawn
            }
        }
        if (fallback != null) {
            return ViewSnapshotHolder(fallback, location[0], location[1], width, height)
        }
        return null
    }

    /**
     * Draws one surface snapshot onto the canvas over bitmap, mapping screen coordinates into
     * bitmap coordinates by subtracting offLeft and offTop and scaling by bitmap size over width
     * and height. Mask rects go through the same mapping before their pixels are saved.
     */
    fun drawOverlay(
        ns: ViewSnapshotHolder,
        maskRects: List<Rect>,
        bitmap: Bitmap,
        canvas: Canvas,
        width: Int,
        height: Int,
        offLeft: Int,
        offTop: Int,
    ) {
        val mappedRects = if (maskRects.isEmpty()) {
            emptyList()
        } else {
            maskRects.map { rect ->
                val bw = bitmap.width
                val bh = bitmap.height
                val l = rect.left - offLeft
                val t = rect.top - offTop
                val r = rect.right - offLeft
                val b = rect.bottom - offTop
                // Floor on the left and top and ceil on the right and bottom grow the rect to
                // whole pixels. Example: a 540-wide bitmap with width 1080 maps left 101 to 50 and
                // right 301 to 151.
                if (width > 0 && height > 0) {
                    val sx = bw.toFloat() / width
                    val sy = bh.toFloat() / height
                    Rect(
                        floor(l * sx).toInt(),
                        floor(t * sy).toInt(),
                        ceil(r * sx).toInt(),
                        ceil(b * sy).toInt(),
                    )
                } else {
                    // With no screen size the offset rect is used unscaled.
                    Rect(l, t, r, b)
                }
            }
        }
        // Pixels under the mask rects are kept and put back after the snapshot is drawn
        var savedRegions: List<*> = emptyList<Any>()
        if (mappedRects.isNotEmpty()) {
            savedRegions = ViewUtils3.cropBitmaps(bitmap, mappedRects)
        }
        val offsetX = ns.x - offLeft
        val offsetY = ns.y - offTop
        val right = ns.width + offsetX
        val bottom = ns.height + offsetY
        // Edges are normalised to the screen size and then scaled to the bitmap; with zero width
        // the snapshot spans the full bitmap width. Example: x 200, offLeft 0, width 1080 and a
        // 540-wide bitmap give destLeft 100.
        val normLeft = if (width > 0) offsetX.toFloat() / width else 0f
        val normTop = if (height > 0) offsetY.toFloat() / height else 0f
        val normRight = if (width > 0) right.toFloat() / width else 1f
        val normBottom = if (height > 0) bottom.toFloat() / height else 1f
        val destLeft = normLeft * bitmap.width
        val destTop = normTop * bitmap.height
        val destRight = normRight * bitmap.width
        val destBottom = normBottom * bitmap.height
        val destRect = RectF(destLeft, destTop, destRight, destBottom)
        // The whole snapshot is stretched into destRect, so a surface buffer of another size is
        // scaled to the view's place.
        canvas.drawBitmap(ns.bitmap, Rect(0, 0, ns.bitmap.width, ns.bitmap.height), destRect, paint)
        // Runs after the snapshot draw so the saved pixels end up on top.
        ViewUtils3.drawBitmaps(bitmap, savedRegions as List<CroppedBitmapData>)
    }

    fun drawOverlays(
        overlays: List<Pair<ViewSnapshotHolder, SurfaceTarget>>,
        bitmap: Bitmap,
        canvas: Canvas,
        width: Int,
        height: Int,
        offLeft: Int,
        offTop: Int,
    ) {
        // Release sits in finally, so each holder is released once whether or not its draw throws,
        // which is why callers clear their list right after this call.
        for ((ns, target) in overlays) {
            try {
                drawOverlay(ns, target.maskRects, bitmap, canvas, width, height, offLeft, offTop)
            } finally {
                ns.release()
            }
        }
    }

    // An overlay window that was not drawn, with the reason.
    fun drawFailure(reason: String): OverlayRenderResult = OverlayRenderResult(false, null, reason, null)

    /**
     * Draws one overlay window into the canvas at its window frame's offset from the decor bounds,
     * scaled to the bitmap. The target prepared on the main thread gives a copy source and size.
     * Without a source but with a size the view is drawn directly; with a source the window
     * surface is copied within the time left and drawn scaled. The result tells which method was
     * used or why nothing was drawn.
     */
    suspend fun drawOverlayView(
        slot: CaptureOptions,
        canvas: Canvas,
        entry: RequestItem,
        bounds: ViewBounds,
        scaleX: Float,
        scaleY: Float,
        deadline: Deadline,
    ): OverlayRenderResult {
        val root = entry.viewRoot
        val frame = root.winFrame
        // Offsets are in screen pixels and are multiplied by the scale when drawing. Example: a
        // window frame at top 600 with bounds top 0 and scaleY 0.5 is drawn from y 300.
        val offsetX = (frame.left - bounds.left).toFloat()
        val offsetY = (frame.top - bounds.top).toFloat()
        val target = withContext(Dispatchers.Main.immediate) {
            OverlayTarget.prepare(root, entry, this@OverlayCapturer, slot)
        }
        val source = target.source
        val width = target.width
        val height = target.height
        if (source == null || width <= 0 || height <= 0) {
            if (width > 0 && height > 0) {
                try {
                    val dimBehind = try {
                        root.layoutParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0
                    } catch (e: Exception) {
                        false
                    }
                    // A dim-behind window darkens everything drawn so far before the window itself
                    // is drawn. dimAmount 0.6 gives alpha 153, and the value is clamped to 0 to
                    // 255.
                    if (dimBehind) {
                        withContext(Dispatchers.Default) {
                            val alpha = (root.layoutParams.dimAmount * 255).toInt().coerceIn(0, 255)
                            canvas.drawColor(Color.argb(alpha, 0, 0, 0))
                        }
                    }
                    val occlusionRoot = withContext(Dispatchers.Main.immediate) {
                        canvas.save()
                        canvas.translate(offsetX * scaleX, offsetY * scaleY)
                        canvas.scale(scaleX, scaleY)
                        // Clipping in view units after scaling keeps the view from painting
                        // outside its window size.
                        canvas.clipRect(0f, 0f, width.toFloat(), height.toFloat())
                        root.view.draw(canvas)
                        canvas.restore()
                        // A view-drawn window reports no occlusion regions.
                        OcclusionRootSnapshot(root, emptyList())
                    }
                    return OverlayRenderResult(true, DrawMethod.VIEW_DRAW, null, occlusionRoot)
                } catch (e: Throwable) {
                    return drawFailure("overlay_view_draw_failed")
                }
            }
            return drawFailure("overlay_view_has_no_size")
        }
        val remaining = deadline.uptimeMillis - SystemClock.uptimeMillis()
        // Time left is capped by config.overlayCopyTimeoutMs; with none left the call fails before
        // starting the copy.
        val timeoutMs = (if (remaining <= 0L) null else min(remaining, config.overlayCopyTimeoutMs))
            ?: return drawFailure("time_budget_exceeded")
        val copyResult = withContext(Dispatchers.Default) {
            pixelCopier.copy(source, width, height, null, CopyTimeout(timeoutMs))
        }
        val copied = when (copyResult) {
            is CopySuccess -> copyResult
            is CopyFailure -> return drawFailure(
                if (copyResult.timedOut) "overlay_pixelcopy_timeout" else "overlay_pixelcopy_failed:" + copyResult.code,
            )
        }
        try {
            val group = root.view as? ViewGroup
            if (group != null) {
                // The ViewFinder step draws into the copied bitmap before it is placed, so its
                // result is scaled together with the window.
                ViewFinder.lookup(slot)?.draw(group, copied.bitmap)
            }
            withContext(Dispatchers.Default) {
                val left = offsetX * scaleX
                val top = offsetY * scaleY
                canvas.drawBitmap(
                    copied.bitmap,
                    Rect(0, 0, copied.bitmap.width, copied.bitmap.height),
                    RectF(left, top, left + width * scaleX, top + height * scaleY),
                    paint,
                )
            }
            return OverlayRenderResult(true, DrawMethod.WINDOW_SURFACE, null, target.occlusionRoot)
        } finally {
            // The copied bitmap is handed back to the copier whether drawing succeeded or threw.
            pixelCopier.release(copied.bitmap)
        }
    }

    /**
     * Draws every OVERLAY root on top of the bitmap, in classification order, under one time
     * budget, then the SurfaceViews inside overlays that were view-drawn. The first problem stops
     * the loop; success needs every overlay drawn with no failure, and only then are the overlays'
     * occlusion roots returned. Cancellation is rethrown; other exceptions become a failure
     * result.
     */
    suspend fun runOverlayPipeline(
        slot: CaptureOptions,
        original: Bitmap,
        coveredRoots: Set<View>,
    ): OverlayCaptureResult {
        try {
            val (decorView, roots) = withContext(Dispatchers.Main.immediate) {
                val decor = findDecorView(slot)
                decor to classifyRoots(slot, decor)
            }
            // A policy skip or having no overlays counts as success with nothing added.
            if (OverlayPolicy.skipOverlays(slot.activity)) {
                return OverlayCaptureResult(true, null, emptyList())
            }
            val overlays = roots.filter { it.kind == ViewRootKind.OVERLAY }
            if (overlays.isEmpty()) {
                return OverlayCaptureResult(true, null, emptyList())
            }
            SystemClock.uptimeMillis()
            val budget = config.overlayBudgetMs()
            // The deadline is the budget, never negative, added to the current uptime; one
            // deadline covers all overlays.
            val deadline = Deadline(budget.coerceAtLeast(0L) + SystemClock.uptimeMillis())
            val bounds = measureOverlayBounds(decorView, original)
            // Scale maps screen pixels to bitmap pixels. Example: a 540 by 1200 bitmap over a 1080
            // by 2400 decor gives 0.5 on both axes.
            val scaleX = if (bounds.width > 0) original.width.toFloat() / bounds.width else 1f
            val scaleY = if (bounds.height > 0) original.height.toFloat() / bounds.height else 1f
            val canvas = Canvas(original)
            val finder = FileTypeResolver()
            val findSurfaces: (View) -> List<View> = { view -> finder.find(view) }
            val findMasks: (View, View) -> List<Rect> = { root, surface -> CaptureUtils.findOccludingRects(root, surface) }
            val occlusionRoots = ArrayList<OcclusionRootSnapshot>()
            var drawn = 0
            // Starts as the budget reason, so breaking on the budget check below leaves it set;
            // running out of overlays clears it.
            var failure: String? = "time_budget_exceeded"
            val iterator = overlays.iterator()
            while (true) {
                if (!iterator.hasNext()) {
                    failure = null
                    break
                }
                val overlay = iterator.next()
                if (isBudgetExceeded(deadline, overlays)) {
                    break
                }
                var snapshots: List<Pair<ViewSnapshotHolder, SurfaceTarget>> = emptyList()
                try {
                    val root = overlay.windowRect
                    // A window detached since classification can no longer be drawn, so the whole
                    // pass fails.
                    val available = withContext(Dispatchers.Main.immediate) { root.view.isAttachedToWindow }
                    if (!available) {
                        failure = "overlay_root_unavailable"
                        break
                    }
                    val drawResult = drawOverlayView(slot, canvas, overlay.captureWindow, bounds, scaleX, scaleY, deadline)
                    val reason = drawResult.failureReason
                    if (!drawResult.drawn) {
                        CaptureHelper.logOverlaySkipped(0, reason ?: "overlay_draw_failed")
                        failure = reason ?: "overlay_draw_failed"
                        break
                    }
                    drawResult.frameAlignedOcclusionRoot?.let { occlusionRoots.add(it) }
                    // Surface views are searched only inside windows drawn by VIEW_DRAW; a
                    // window-surface copy gets an empty list.
                    val viewDrawn = drawResult.method == DrawMethod.VIEW_DRAW
                    val findDrawnSurfaces: (View) -> List<View> = { view ->
                        if (viewDrawn) findSurfaces(view) else emptyList()
                    }
                    // Root views whose surfaces captureOccludedRegions already drew are not
                    // scanned again.
                    val targets = if (coveredRoots.contains(root.view)) {
                        emptyList()
                    } else {
                        if (isBudgetExceeded(deadline, overlays)) {
                            failure = "time_budget_exceeded"
                            break
                        }
                        withContext(Dispatchers.Main.immediate) {
                            collectSurfaceTargets(listOf(overlay), findDrawnSurfaces, findMasks)
                        }
                    }
                    if (targets.isNotEmpty()) {
                        if (isBudgetExceeded(deadline, overlays)) {
                            failure = "time_budget_exceeded"
                            break
                        }
                        snapshots = withContext(Dispatchers.Default) {
                            targets.mapNotNull { target ->
                                (target.view as? SurfaceView)
                                    ?.let { captureSurfaceView(it, deadline) }
                                    ?.let { it to target }
                            }
                        }
                        // A missing snapshot fails the pass instead of drawing some surfaces and
                        // leaving holes; the partial set is released first.
                        if (snapshots.size != targets.size) {
                            releaseBitmaps(snapshots)
                            snapshots = emptyList()
                            OverlayLog.warn("overlay_surface_view_incomplete")
                            failure = "overlay_surface_view_incomplete"
                            break
                        }
                        val drawnSnapshots = snapshots
                        withContext(Dispatchers.Default) {
                            drawOverlays(
                                drawnSnapshots,
                                original,
                                Canvas(original),
                                bounds.width,
                                bounds.height,
                                bounds.left,
                                bounds.top,
                            )
                        }
                        // drawOverlays has released these, so the list is cleared to keep the
                        // catch blocks from releasing them twice.
                        snapshots = emptyList()
                    }
                } catch (e: CancellationException) {
                    releaseBitmaps(snapshots)
                    throw e
                } catch (e: Exception) {
                    val reason = "overlay_exception:" + e.javaClass.simpleName
                    failure = reason
                    OverlayLog.warn(reason)
                    releaseBitmaps(snapshots)
                    break
                }
                drawn++
            }
            SystemClock.uptimeMillis()
            // The count check confirms that every overlay was drawn even when failure was cleared.
            if (failure == null && drawn == overlays.size) {
                return OverlayCaptureResult(true, null, occlusionRoots)
            }
            return OverlayCaptureResult(false, failure ?: "overlay_count_mismatch", emptyList())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val reason = "overlay_pipeline_exception:".plus(e.javaClass.simpleName)
            OverlayLog.warn(reason)
            return OverlayCaptureResult(false, reason, emptyList())
        }
    }

    /**
     * Captures every SurfaceView under BASE roots concurrently, with no deadline, and draws them
     * into the bitmap at screen size with no offset. Views whose copy gives null are dropped and
     * the rest are still drawn. Returns the root views that had a surface drawn, or an empty set
     * when nothing was drawn or an exception occurred.
     */
    suspend fun captureOccludedRegions(
        slot: CaptureOptions,
        original: Bitmap,
    ): Set<View> {
        var snapshots: List<Pair<ViewSnapshotHolder, SurfaceTarget>> = emptyList()
        try {
            System.currentTimeMillis()
            val targets = filterBaseViews(slot).targets
            if (targets.isEmpty()) {
                return emptySet()
            }
            snapshots = coroutineScope {
                // Each target copies in its own async child of coroutineScope; a copy that throws
                // cancels its siblings and the exception reaches the catch below, while null
                // results are filtered out.
                targets.map { target ->
                    async {
                        (target.view as? SurfaceView)
                            ?.let { captureSurfaceView(it, null) }
                            ?.let { it to target }
                    }
                }.awaitAll().filterNotNull()
            }
            if (snapshots.isEmpty()) {
                return emptySet()
            }
            // The decor size when known, else the display, matching the screen coordinates stored
            // in each snapshot.
            val size = computeTargetSize(slot, original)
            snapshots.size
            val roots = LinkedHashSet<View>()
            for ((_, target) in snapshots) {
                roots.add(target.rootView)
            }
            drawOverlays(snapshots, original, Canvas(original), size.width, size.height, 0, 0)
            // Cleared after drawOverlays released them, so the catch blocks do not release them
            // again.
            snapshots = emptyList()
            System.currentTimeMillis()
            return roots
        } catch (e: CancellationException) {
            releaseBitmaps(snapshots)
            throw e
        } catch (e: Exception) {
            releaseBitmaps(snapshots)
            return emptySet()
        }
    }
}
