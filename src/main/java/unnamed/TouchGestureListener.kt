/*
 * Turns Android gesture-detector callbacks into recorded gesture events and attaches the view each
 * touch landed on. Detector callbacks build a GestureEvent through dispatchGesture or sendTouch,
 * using the TapContext captured in onDown. dispatchIfAllowed then drops the event unless recording
 * is running and the screen permits gestures. bufferOrDispatch holds scroll moves (type 12) until
 * a swipe or any other gesture arrives, merging them into one type 11 gesture. processGesture
 * resolves a target view from recentViews, the context's hit lists or the live view hierarchy and
 * passes it to GestureTargetCallback, while double taps wait in pendingDoubleTap so their second
 * touch can still become a drag.
 */
package unnamed

import android.app.Activity
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.EditText
import com.uxcam.screenaction.log.Verbose
import com.uxcam.screenaction.models.OccludeComposable
import com.uxcam.screenaction.models.UXCamOccludeView
import com.uxcam.screenaction.models.UXCamView
import com.uxcam.screenshot.ai.AITextOcclusionEngine
import com.uxcam.screenshot.ai.ScreenshotFallbackAITextOcclusionEngine
import com.uxcam.screenshot.model.UXCamAITextOcclusion
import com.uxcam.screenshot.model.UXCamOcclusion
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.json.JSONArray

/**
 * viewFinder supplies the view lists for hit testing and the occluded positions used when
 * filtering gestures; one instance serves as the scale listener and as the gesture and double-tap
 * listener.
 */
class TouchGestureListener(
    @JvmField val occlusionHelper: ScreenActionModule,
    @JvmField val viewFinder: ScreenActionConfig
) : ScaleGestureDetector.SimpleOnScaleGestureListener(),
    GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener {

    companion object {
        const val DEFAULT_MODE = 0

        /**
         * Expands each occluded position into the sensitive views registered under its root view,
         * wrapping each one with a weak reference to the view, its stop-tracking flag and the
         * gesture's activity name. A null list gives an empty result and null entries are skipped;
         * two positions that share a root view both add that root's views.
         */
        @JvmStatic
        fun collectOccludeViews(
            occludedPositions: List<ViewRootData?>?,
            gesture: GestureEvent
        ): ArrayList<UXCamOccludeView> {
            val occludeViews = ArrayList<UXCamOccludeView>()
            if (occludedPositions == null) return occludeViews
            // The overlay singleton is created on first use; the same lazy check repeats before
            // each use in this file.
            if (RideNotificationOverlay.instance == null) {
                RideNotificationOverlay.instance = RideNotificationOverlay()
            }
            val overlay = RideNotificationOverlay.instance!!
            val registry = overlay.sensitiveViewRegistry as SensitiveViewRegistry
            val activityName = gesture.activityName
            for (pos in occludedPositions) {
                if (pos == null) continue
                for (region in registry.getSensitiveViews(CaptureRoot(pos.view.rootView))) {
                    // The constructor flag is true only for regions whose source is MANUAL.
                    val view = UXCamOccludeView(region.source == CaptureSource.MANUAL)
                    view.setView(WeakReference(region.view))
                    view.setStopTrackingGestures(region.stopTrackingGestures)
                    view.setActivityName(activityName)
                    occludeViews.add(view)
                }
            }
            return occludeViews
        }
    }

    /**
     * Cached scaled touch slop in pixels; -1 means not yet read, and onDoubleTapEvent fills it on
     * first use.
     */
    @JvmField
    var touchSlop = -1

    // Atomic slot for pending double-tap — no lock needed, just an atomic swap
    @JvmField
    val pendingDoubleTap = AtomicReference<PendingDoubleTap?>()

    /**
     * Set in onDown for each new touch and read by later callbacks of that touch, so taps, swipes
     * and long presses share the down's time, hit lists and window info.
     */
    @Volatile
    @JvmField
    var pendingTapContext: TapContext? = null

    // Buffered scroll moves waiting for the end of the gesture
    @JvmField
    val pendingEvents: MutableList<BufferedGesture> = Collections.synchronizedList(ArrayList())

    /**
     * When null, trackPath does nothing.
     */
    @JvmField
    var pathTracker: GesturePath? = null

    /**
     * Runs the delayed tasks posted by scheduleLongTapCheck; reset removes all of them.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    // Recorded touch session per gesture, keyed by identity
    @JvmField
    val touchSessions = IdentityHashMap<GestureEvent, TouchSession>()

    /**
     * Guards every read and write of touchSessions; lookups there go by object identity, so two
     * equal but distinct GestureEvent objects get separate sessions.
     */
    @JvmField
    val sessionLock = ReentrantLock()

    /**
     * Views reported through queueRecentView that no recent gesture claimed, oldest first and at
     * most 16; pickFlutterView consumes them, and viewsLock guards them.
     */
    @JvmField
    val recentViews = ArrayDeque<ViewProperties>()

    @JvmField
    val viewsLock = ReentrantLock()

    /**
     * Returns the hit lists at screen point (x, y) for the current activity, or
     * OcclusionLists.EMPTY when the settings are disabled, the context is not an Activity, there
     * is no current session, or anything throws. level picks the test: 1 is the plain hit test, 2
     * is scoped to the current screen name, and any value other than 0, 1 and 2 tests all views; 0
     * throws inside the try, so it is logged and gives EMPTY.
     */
    fun resolveHitTarget(
        x: Int,
        y: Int,
        level: Int
    ): OcclusionLists {
        return try {
            val tracker = SessionTracker.instance
            val coordinator = AppHelper.getCoordinator()
            val holder = coordinator.settings
            if (!holder.enabled) {
                OcclusionLists.EMPTY
            } else {
                val activity = AppContextHolder.currentContext()
                if (activity !is Activity) {
                    OcclusionLists.EMPTY
                } else {
                    val lifecycleManager = coordinator.getNetworkClient()
                    if (lifecycleManager.getCurrentSession() == null) {
                        OcclusionLists.EMPTY
                    } else {
                        val finder = viewFinder
                        val rootUuid = coordinator.settings.level
                        val activityHash = System.identityHashCode(activity)
                        val views = finder.findViews(activity, rootUuid, activityHash, finder.cache)
                        when (level) {
                            1 -> ViewHitTester.hitTest(views, x, y)
                            2 -> {
                                val layoutTracker = coordinator.getVisualState()
                                var derivedScreen = layoutTracker.currentScreenName()
                                // A missing or empty screen name becomes "unknown", so the
                                // screen-scoped test always gets a name.
                                if (derivedScreen == null || derivedScreen.isEmpty()) {
                                    derivedScreen = "unknown"
                                }
                                ViewHitTester.hitTestOnScreen(views, derivedScreen, x, y)
                            }
                            0 -> throw NullPointerException()
                            else -> ViewHitTester.hitTestAll(views, x, y)
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            Verbose.debugE(ImportErrorLog(throwable, 7), Verbose.LogTag.EVENT)
            OcclusionLists.EMPTY
        }
    }

    /**
     * Sends the held double tap as type 1. getAndSet lets only one caller take it, and a tap that
     * already went out as a single tap, when its second touch became a drag, is dropped here.
     */
    fun dispatchPendingTap() {
        // Atomic swap: read and clear in one operation
        val pending = pendingDoubleTap.getAndSet(null) ?: return
        if (pending.dispatched) return
        sendTouch(1, pending.x, pending.y, pending.context)
    }

    /**
     * Uses the context captured by onDown when present; otherwise it builds one stamped now with
     * empty hit lists, so the gesture is still recorded, just with no candidate views.
     */
    fun dispatchGesture(type: Int, rawX: Float, rawY: Float) {
        var ctx = pendingTapContext
        if (ctx == null) {
            val tracker = SessionTracker.instance
            val nowMicros = AppHelper.getCoordinator().clock().now()
            val activity = AppContextHolder.currentContext() as? Activity
            val windowInfo = AppHelper.windowInfo(activity)
            ctx = TapContext(nowMicros, OcclusionLists.EMPTY, windowInfo)
        }
        sendTouch(type, rawX, rawY, ctx)
    }

    /**
     * Converts raw screen coordinates into a GestureEvent: time is context.time divided by
     * 1,000,000, and x and y are shifted by the window offsets while rawX and rawY keep the screen
     * values. Example: time 2,500,000,000 at raw (300, 800) with offsets (0, 60) gives time
     * 2500.0, x 300, y 740, rawX 300, rawY 800.
     */
    fun sendTouch(type: Int, rawX: Float, rawY: Float, context: TapContext) {
        val window = context.windowInfo
        val nanoTime = context.time
        val x = rawX.toInt()
        val y = rawY.toInt()
        val gesture = GestureEvent(
            type,
            nanoTime / 1000000f,
            x - window.offsetX,
            y - window.offsetY,
            x,
            y,
            System.currentTimeMillis()
        )
        dispatchIfAllowed(gesture, context)
    }

    /**
     * Groups type 0 and type 1 gestures into paths. A gesture joins the current path only if the
     * previous point is also type 0 or 1 and lies within maxDistance and maxInterval of it;
     * otherwise the path is flushed and this gesture starts a new one.
     */
    fun trackPath(gesture: GestureEvent) {
        val tracker = pathTracker ?: return
        val type = gesture.type
        if (type != 0 && type != 1) return

        if (tracker.points.isEmpty()) {
            tracker.add(gesture)
            return
        }

        val last = tracker.points[tracker.points.size - 1] as GestureEvent
        val gapX = gesture.x - last.x
        val gapY = gesture.y - last.y
        // Euclidean distance between the two points; for example, a gap of (3, 4) gives 5.
        val distance = Math.sqrt((gapY * gapY + gapX * gapX).toDouble()).toFloat()
        val elapsed = gesture.time - last.time

        val lastType = last.type
        val isMoveOrDown = lastType == 0 || lastType == 1

        if (isMoveOrDown && distance <= tracker.maxDistance && elapsed <= tracker.maxInterval) {
            tracker.add(gesture)
            return
        }
        tracker.flush()
        tracker.add(gesture)
    }

    /**
     * Final stage for every allowed gesture. A gesture that hits a shown view marked to stop
     * gesture tracking is dropped, and one on a screen with an occlusion rule is recorded without
     * a target. Otherwise the touched view is found and handed, or null, to GestureTargetCallback,
     * which carries the same screen state, gesture and time.
     */
    fun processGesture(gesture: GestureEvent, context: TapContext) {
        val tracker = SessionTracker.instance
        val coordinator = AppHelper.getCoordinator()
        SessionRecorder.current?.onUserInteraction()
        val gestureType = gesture.type

        // Type 10 gestures skip the stop-tracking check below.
        if (gestureType != 10) {
            val absoluteX = gesture.rawX
            val absoluteY = gesture.rawY
            try {
                val activity = AppContextHolder.currentContext() as Activity?
                if (activity != null) {
                    val lifecycleManager = coordinator.getNetworkClient()
                    if (lifecycleManager.getCurrentSession() != null) {
                        val rootUuid = coordinator.settings.level
                        val occluded = viewFinder.occludedPositions(activity, rootUuid)
                        if (occluded != null && occluded.isNotEmpty()) {
                            val occludeViews = collectOccludeViews(occluded, gesture)
                            for (ov in occludeViews) {
                                if (!ov.stopTrackingGestures) continue
                                val bv = ov.view.get() ?: continue
                                if (!bv.isShown) continue
                                val loc = IntArray(2)
                                bv.getLocationOnScreen(loc)
                                val bL = loc[0]
                                val bT = loc[1]
                                val bR = bv.width + bL
                                val bB = bv.height + bT
                                // Bounds are inclusive on every edge: a view at (100, 200) sized
                                // 50 by 40 swallows touches from x 100 to 150 and y 200 to 240,
                                // including (150, 240). A hit returns with nothing recorded.
                                if (absoluteX >= bL && absoluteX <= bR && absoluteY >= bT && absoluteY <= bB) {
                                    return
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A failure in this check is logged, and the gesture continues as if no view had
                // matched.
                Verbose.debugW(ErrorLogMessage(7, e), Verbose.LogTag.EVENT)
            }
        }

        val tracker2 = SessionTracker.instance
        val coordinator2 = AppHelper.getCoordinator()
        val layoutTracker = coordinator2.getVisualState()
        val gestureTime = context.time
        // The occlusion rule comes from the screen that was active at the touch's time, not the
        // screen shown now.
        val entry = layoutTracker.entryAt(gestureTime)

        val occlusionResult: UXCamOcclusion? = SessionIdResolver.findOcclusion(entry?.name)
        val hasOcclusionState = occlusionResult != null
        if (RideNotificationOverlay.instance == null) {
            RideNotificationOverlay.instance = RideNotificationOverlay()
        }
        val occlusionEngine = RideNotificationOverlay.instance!!.textOcclusionEngine as AITextOcclusionEngine?
        val isAiSession = if (occlusionEngine != null) {
            try {
                ScreenshotFallbackAITextOcclusionEngine::class.java.isInstance(occlusionEngine)
            } catch (e: ClassNotFoundException) {
                Verbose.debugW(ImportErrorLog(e, 8), Verbose.LogTag.DEFAULT)
                false
            } catch (e: LinkageError) {
                Verbose.debugW(ImportErrorLog(e, 8), Verbose.LogTag.DEFAULT)
                false
            }
        } else {
            false
        }
        // True only when the screen's rule says to record without gestures and no AI session is
        // active.
        val isWithoutGesture =
            hasOcclusionState && occlusionResult != null && occlusionResult.isWithoutGesture && !isAiSession
        val candidateViews = context.hitTarget
        @Suppress("UNCHECKED_CAST")
        val viewList = candidateViews.viewList as List<UXCamView>
        val matchedViews = ArrayList<UXCamView>(viewList)

        // Screens with an occlusion rule get a touch session with no target plus path tracking.
        // The exception is AI text occlusion during an AI session, which falls through to the
        // normal target lookup.
        if (hasOcclusionState && occlusionResult != null &&
            !(occlusionResult is UXCamAITextOcclusion && isAiSession)
        ) {
            beginTouchSession(layoutTracker, gesture, isWithoutGesture, gestureTime)
            trackPath(gesture)
            return
        }

        val callback = GestureTargetCallback(this, gesture, layoutTracker, isWithoutGesture, gestureTime)
        val platform = ActivityHandler.pluginType

        // Flutter targets come from the views queued by queueRecentView rather than from the
        // native hierarchy.
        if (platform == "flutter") {
            callback.onTarget(pickFlutterView(gesture, context))
            return
        }

        // Topmost recorded view under the touch point
        @Suppress("UNCHECKED_CAST")
        val touchedViews = candidateViews.xmlViewList as List<ViewProperties>
        var matchedProps: ViewProperties? = null
        // Scanning from the end picks the last matching entry, which is treated as topmost.
        for (index in touchedViews.size - 1 downTo 0) {
            val bounds = touchedViews[index].bounds
            if (bounds != null && bounds.contains(gesture.rawX, gesture.rawY)) {
                matchedProps = touchedViews[index]
                break
            }
        }

        if (matchedProps != null) {
            callback.onTarget(matchedProps)
            return
        }

        val tracker3 = SessionTracker.instance
        val coordinator3 = AppHelper.getCoordinator()
        val layoutTracker3 = coordinator3.getVisualState()
        var screenName = layoutTracker3.currentScreenName()
        if (screenName == null || screenName.isEmpty()) {
            screenName = "unknown"
        }

        val activity2 = AppContextHolder.currentContext()
        // The native lookup needs an activity, at least one candidate from the hit lists and a
        // current session; if any is missing, the callback gets null.
        if (activity2 !is Activity || matchedViews.isEmpty()) {
            callback.onTarget(null)
            return
        }

        val outer = coordinator3.getNetworkClient()
        if (outer.getCurrentSession() == null) {
            callback.onTarget(null)
            return
        }

        val rootUuid2 = coordinator3.settings.level
        val occludedViews = viewFinder.occludedPositions(activity2, rootUuid2)

        // Prefers the first responsive candidate, else the first candidate.
        var targetEntry: UXCamView? = null
        for (v11 in matchedViews) {
            if (v11.isResponsive) {
                targetEntry = v11
                break
            }
        }
        var bestEntry = targetEntry ?: matchedViews.firstOrNull()

        if (bestEntry == null) {
            callback.onTarget(null)
            return
        }

        val firstChildView = bestEntry.view.get()
        // When the chosen view's first child is the trace-update overlay class named below, the
        // second candidate is used instead, if there is one.
        val hasOverlay = if (firstChildView is ViewGroup && firstChildView.childCount > 0) {
            val childClass = firstChildView.getChildAt(0).javaClass.name
            childClass.contains("com.facebook.react.views.traceupdateoverlay.TraceUpdateOverlay")
        } else {
            false
        }

        if (hasOverlay && matchedViews.size > 1) {
            bestEntry = matchedViews[1]
        }

        if (RideNotificationOverlay.instance == null) {
            RideNotificationOverlay.instance = RideNotificationOverlay()
        }
        val composableRegistry = RideNotificationOverlay.instance!!.composableRegistry()
        // The composable registry is refreshed with the current occluded positions before its
        // composables are read further down.
        composableRegistry.update(occludedViews)
        val allOcclude = collectOccludeViews(occludedViews, gesture)
        val currentView = bestEntry.view?.get()

        // A touched EditText adds the views the renderer collects for it. hasTextManual says
        // whether the screen's plan-gated decision carries an occlusion. Any failure here is
        // ignored, and the occlusion list stays as collected.
        if (currentView is EditText) {
            try {
                if (RideNotificationOverlay.instance == null) {
                    RideNotificationOverlay.instance = RideNotificationOverlay()
                }
                val app = RideNotificationOverlay.instance!!
                val edText = (app.occlusionDecisionRepository as PlanGatedStore).resolveFor(
                    ScreenName(screenName)
                ).occlusion
                val hasTextManual = edText != null
                if (RideNotificationOverlay.instance == null) {
                    RideNotificationOverlay.instance = RideNotificationOverlay()
                }
                val appViews = RideNotificationOverlay.instance!!
                val recResult = (appViews.renderer as CaptureHelper)
                    .collectOccludeViews(currentView, allOcclude, hasTextManual)
                allOcclude.addAll(recResult.views)
            } catch (e: Exception) {
                // ignored
            }
        }

        val composeSource = occlusionHelper
        val candidateEntries = composableRegistry.composables()
        if (ServiceLocator.instance == null) {
            ServiceLocator.instance = ServiceLocator()
        }
        val collectionHolder = ServiceLocator.instance!!.getCollectionHolder()
        // Publishes the full occlusion list for this touch when a collection holder exists.
        if (collectionHolder != null) {
            collectionHolder.data = allOcclude
        }

        if (bestEntry.view.get() == null) {
            callback.onTarget(null)
            return
        }

        // Keeps only composables whose view is still alive.
        val ignore = ArrayList<OccludeComposable>()
        val manualEntries = candidateEntries.iterator()
        while (manualEntries.hasNext()) {
            val oc = manualEntries.next() as OccludeComposable
            val coords = oc.layoutCoordinates
            val composeView = oc.view.get()
            if (coords == null) throw NullPointerException("layoutCoordinates")
            if (composeView != null) {
                ignore.add(oc)
            }
        }

        // Composable rectangles are compared with the window-relative x and y, unlike the raw
        // coordinates used above; a tap inside any kept composable yields no target.
        val tapX = gesture.x.toFloat()
        val tapY = gesture.y.toFloat()
        if (ignore.isNotEmpty()) {
            for (o in ignore) {
                val rect = RectF(o.x, o.y, o.right, o.bottom)
                if (rect.contains(tapX, tapY)) {
                    callback.onTarget(null)
                    return
                }
            }
        }

        val eventUtils = ServiceLocator.instance!!.eventUtils
        val composeView = bestEntry.view.get()
        val composeFlag: Boolean? = if (composeView != null) {
            if (ServiceLocator.instance == null) {
                ServiceLocator.instance = ServiceLocator()
            }
            ServiceLocator.instance!!.getCollectionHolder()?.isComposeView(composeView)
        } else {
            null
        }
        // A null answer, from a missing holder or view, counts as not Compose.
        val isComposeView = composeFlag == true

        val finalView = bestEntry.view.get()
        var target: ViewProperties? = null
        try {
            val className = finalView!!.javaClass.name
            val superNames: JSONArray = EventUtils.getSuperclassNames(finalView.javaClass)
            val viewId = finalView.id
            var resourceName = ""
            try {
                resourceName = finalView.resources.getResourceName(finalView.id)
            } catch (e: Exception) {
                // ignored
            }

            // Compose views are reported with empty resource and class names and event type -1;
            // native views also get their view name, event type and collected properties.
            val eventResId = if (isComposeView) "" else resourceName
            val bounds = bestEntry.rect
            val depth = bestEntry.position
            val eventClassName = if (isComposeView) "" else className

            val props = ViewProperties(viewId, eventResId, bounds, depth, eventClassName, bestEntry, superNames)

            if (!isComposeView) {
                props.setViewName(bestEntry.viewName)
                props.eventType = bestEntry.eventType
                EventUtils.collectViewProperties(finalView, props)
            } else {
                props.eventType = -1
            }

            props.trigger = "onTouchEvent"
            target = props
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any failure while building the properties leaves target null, so the callback still
        // runs, with null.
        callback.onTarget(target)
    }

    /**
     * Under viewsLock, removes and returns the first queued view whose bounds contain the raw
     * touch point; if none contains it, it takes the oldest queued view instead. Returns null only
     * when the queue is empty.
     */
    private fun pickFlutterView(gesture: GestureEvent, context: TapContext): ViewProperties? {
        try {
            viewsLock.lock()

            if (recentViews.isNotEmpty()) {
                for (candidate in recentViews) {
                    val rectangle = candidate.bounds
                    if (rectangle != null && rectangle.contains(gesture.rawX, gesture.rawY)) {
                        recentViews.remove(candidate)
                        return candidate
                    }
                }
                return recentViews.pollFirst()
            }
            return null
        } finally {
            viewsLock.unlock()
        }
    }

    /**
     * Tries first to attach the reported view properties to a recent gesture, and queues them for
     * a later touch only when no gesture matches.
     */
    fun queueRecentView(properties: ViewProperties, x: Float, y: Float) {
        val defaultApi = ViewCollector.defaultApi
        val pending = recentViews
        val lock = viewsLock

        // NaN coordinates skip matching and go straight to the queue.
        if (!x.isNaN() && !y.isNaN()) {
            val tracker = SessionTracker.instance
            val coordinator = AppHelper.getCoordinator()
            val cutoff = coordinator.clock().now()
            val screenX = Math.round(x)
            val screenY = Math.round(y)
            val layoutTracker = coordinator.getVisualState()
            val gestures = layoutTracker.gestureRecords
            // Gesture ids that already have a target update carrying JSON; those gestures are
            // skipped, so no gesture is given a second target here.
            val mostRecentGestureTimes = HashSet<Long>()
            for (session in layoutTracker.targetUpdates) {
                if (session.screenActionJson != null) {
                    mostRecentGestureTimes.add(session.gestureId)
                }
            }
            // Walks gestures newest first and takes the first one that is no more than 1,000,000
            // clock units old, has no target yet, and either sits exactly at the rounded point or
            // falls inside the view's bounds. Example: a gesture recorded 400,000 units ago at
            // (120, 300) matches a report at (119.6, 300.2), which rounds to (120, 300).
            for (i in gestures.size - 1 downTo 0) {
                val tracked = gestures[i]
                val timestamp = tracked.rawSessionTimeUs
                val gestureTime = tracked.gestureId
                val age = cutoff - timestamp
                if (age < 0L || age > 1000000L) continue
                val hitRes = tracked.snapshot
                val touchTarget = hitRes.target
                val touchY = hitRes.y
                if (touchTarget != null || mostRecentGestureTimes.contains(gestureTime)) continue
                if (hitRes.x == screenX && touchY == screenY) {
                    layoutTracker.addTarget(GestureScreenActionUpdatedEvent(gestureTime, null, properties.toJson().toString()))
                } else {
                    val itemBounds = properties.bounds
                    if (itemBounds != null && itemBounds.contains(hitRes.x, touchY)) {
                        layoutTracker.addTarget(GestureScreenActionUpdatedEvent(gestureTime, null, properties.toJson().toString()))
                    } else {
                        continue
                    }
                }

                val tracker2 = SessionTracker.instance
                val holder = AppHelper.getCoordinator()
                if (holder.internalApi == null) {
                    holder.internalApi = defaultApi
                }
                // Once matched, the view is not queued.
                return
            }
        }

        // Appends and trims from the front, so at most 16 views stay queued and the oldest are
        // dropped first.
        lock.lock()
        try {
            pending.addLast(properties)
            while (pending.size > 16) {
                pending.removeFirst()
            }
        } finally {
            lock.unlock()
        }
        // Both paths fill internalApi with the default API when it is unset.
        val tracker3 = SessionTracker.instance
        val holder2 = AppHelper.getCoordinator()
        if (holder2.internalApi == null) {
            holder2.internalApi = defaultApi
        }
    }

    /**
     * The first call for a given gesture object only creates and stores its session record. A
     * later call with the same object adds a target update to that record, carrying the gesture's
     * detail and its target JSON, or null when there is no target.
     */
    fun beginTouchSession(
        layoutTracker: SessionSink,
        gesture: GestureEvent,
        isWithoutGesture: Boolean,
        gestureTime: Long
    ) {
        val sessions = touchSessions
        val lock = sessionLock
        // The return inside withLock leaves the whole method, not just the lambda, and the lock is
        // released on the way out.
        val record = lock.withLock {
            val existing = sessions[gesture]
            if (existing == null) {
                sessions[gesture] =
                    RideOfferUtil.recordGestureEvent(layoutTracker, gesture, isWithoutGesture, gestureTime)
                return
            }
            existing
        }
        val byteStr = gesture.target?.toJson()?.toString()
        layoutTracker.addTarget(GestureScreenActionUpdatedEvent(record.id, gesture.detail, byteStr))
    }

    /**
     * Acts only on an ACTION_DOWN after onDown has set a context. If the screen-scoped hit test
     * finds nothing, it posts a SendTouchTask after the tap timeout. Otherwise it replaces the
     * context's hit lists with the screen-scoped ones and keeps the time and window info.
     */
    fun scheduleLongTapCheck(startGesture: MotionEvent?) {
        if (startGesture == null || startGesture.actionMasked != MotionEvent.ACTION_DOWN) return
        val ctx = pendingTapContext ?: return
        val absoluteX = Math.round(startGesture.rawX)
        val absoluteY = Math.round(startGesture.rawY)
        val hitTarget = resolveHitTarget(absoluteX, absoluteY, 2)
        if (hitTarget.isEmpty()) {
            val tapCtx = pendingTapContext ?: return
            mainHandler.postDelayed(
                SendTouchTask(this, tapCtx, absoluteX, absoluteY, 2),
                ViewConfiguration.getTapTimeout().toLong()
            )
            return
        }
        pendingTapContext = TapContext(ctx.time, hitTarget, ctx.windowInfo)
    }

    /**
     * Merges all buffered scroll moves into one type 11 gesture: a copy of the first move holds
     * every move as a child and is processed with the first move's context. The buffer is cleared
     * only after processing.
     */
    fun flushPendingEvents() {
        val stored = pendingEvents
        if (stored.isEmpty()) return

        val first = stored[0]
        val merged = first.gesture.copy()
        merged.type = 11
        val children = ArrayList<GestureEvent>(stored.size)
        for (pending in stored) {
            children.add(pending.gesture)
        }
        merged.children = children
        merged.updateFromChildren()
        processGesture(merged, first.context)
        stored.clear()
    }

    /**
     * Routes each allowed gesture: scroll moves wait, swipes close a pending scroll, and anything
     * else first flushes the scroll and is then processed.
     */
    fun bufferOrDispatch(gesture: GestureEvent, context: TapContext) {
        val type = gesture.type
        val buffer = pendingEvents

        // Scroll moves are buffered until the gesture ends
        if (type == 12) {
            buffer.add(BufferedGesture(gesture, context))
            return
        }

        // A swipe ends the buffered scroll: send the moves as one gesture,
        // then the last move again as the swipe
        if (type == 2 || type == 3 || type == 4 || type == 5) {
            // With an empty buffer, a swipe falls through and is processed like any other gesture.
            if (buffer.isNotEmpty()) {
                val first = buffer[0]
                val merged = first.gesture.copy()
                val children = ArrayList<GestureEvent>(buffer.size)
                for (pending in buffer) {
                    children.add(pending.gesture)
                }
                merged.children = children
                merged.updateFromChildren()
                merged.type = 11
                processGesture(merged, first.context)

                // The second gesture is a copy of the last buffered move retyped to the swipe, so
                // the swipe is recorded at the last move's coordinates but with the swipe's
                // context. Example: moves at (100, 500) and (100, 300) followed by an upward swipe
                // give one type 11 gesture with two children and a type 2 gesture at (100, 300).
                val newStart = buffer[buffer.size - 1].gesture.copy()
                newStart.type = type
                processGesture(newStart, context)
                buffer.clear()
                return
            }
        }

        // For all other event types: flush pending and process directly
        flushPendingEvents()
        Verbose.debugD(GestureLogMessage(gesture, 1), Verbose.LogTag.DEFAULT)
        processGesture(gesture, context)
    }

    /** Gesture settings set by the sensitive-view registry (its orientation-check callback). */
    @JvmField
    var config: GestureConfig? = null

    /**
     * Records a device event as a gesture of its own (type 10 for an orientation change), at the
     * event's time, through the same recording checks as a touch.
     */
    fun dispatch(gesture: GestureEvent, event: OrientationEvent) {
        val activity = AppContextHolder.currentContext() as? Activity
        dispatchIfAllowed(gesture, TapContext(event.time, OcclusionLists.EMPTY, AppHelper.windowInfo(activity)))
    }

    /**
     * Drains every pending piece in order: a held double tap, buffered scroll moves, the current
     * path, queued views, then every task still waiting on mainHandler.
     */
    fun reset() {
        dispatchPendingTap()
        flushPendingEvents()
        pathTracker?.flush()
        try {
            viewsLock.lock()
            recentViews.clear()
        } finally {
            viewsLock.unlock()
        }
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The state must be RunningState and report running. The screen active at the gesture's time
     * must not be marked to record without gestures, and gestures must not be paused. Drops are
     * logged with reason 0 when not running and reason 1 when paused, while a screen without
     * gestures drops silently. Passing gestures get the window state and go to bufferOrDispatch.
     */
    fun dispatchIfAllowed(gesture: GestureEvent, context: TapContext) {
        val type = gesture.type
        val fullX = gesture.rawX
        val fullY = gesture.rawY
        try {
            val tracker = SessionTracker.instance
            val recorder = AppHelper.getCoordinator().getNetworkClient().stateFlow
            val currentTracer = recorder.value
            if (currentTracer !is RunningState) {
                Verbose.debugD(DroppedGestureLog(type, fullX, fullY, 0), Verbose.LogTag.DEFAULT)
                return
            }

            val coordinator = AppHelper.getCoordinator()
            val lifecycleManager = coordinator.getNetworkClient()
            if (lifecycleManager.stateFlow.value.isRunning) {
                val ts = context.time
                val layoutTracker = coordinator.getVisualState()
                val entry = layoutTracker.entryAt(ts)
                // A missing screen entry is looked up under "unknown".
                val sid = if (entry != null) entry.name else "unknown"
                val result = SessionIdResolver.findOcclusion(sid)
                if (result == null || !result.isWithoutGesture) {
                    if (lifecycleManager.gesturesPaused) {
                        Verbose.debugD(DroppedGestureLog(type, fullX, fullY, 1), Verbose.LogTag.DEFAULT)
                        return
                    }
                    gesture.windowState = context.windowInfo.state
                    bufferOrDispatch(gesture, context)
                }
            }
        } catch (e: Exception) {
            // Any exception here is logged, and the gesture is dropped.
            Verbose.debugE(ErrorLogMessage(6, e), Verbose.LogTag.EVENT)
        }
    }

    override fun onShowPress(e: MotionEvent) {}
    override fun onSingleTapUp(e: MotionEvent): Boolean = false

    /**
     * Starts a new touch. A pending double tap whose recorded down time differs from this down is
     * sent first, and the scroll buffer is flushed. A fresh context is then captured with the
     * current time, the level-1 hit lists at the rounded raw point, and the window info.
     */
    override fun onDown(startGesture: MotionEvent): Boolean {
        if (startGesture == null) return false
        val pending = pendingDoubleTap.get()
        if (pending != null && pending.downTime != startGesture.downTime) {
            dispatchPendingTap()
        }
        flushPendingEvents()
        val tracker = SessionTracker.instance
        val coordinator = AppHelper.getCoordinator()
        val nowNanos = coordinator.clock().now()
        val absoluteX = Math.round(startGesture.rawX)
        val absoluteY = Math.round(startGesture.rawY)
        val hitTarget = resolveHitTarget(absoluteX, absoluteY, 1)
        val activity = AppContextHolder.currentContext()
        val activity2 = activity as? Activity
        val windowInfo = AppHelper.windowInfo(activity2)
        pendingTapContext = TapContext(nowNanos, hitTarget, windowInfo)
        return false
    }

    override fun onFling(
        startGesture: MotionEvent?,
        currentGesture: MotionEvent,
        xVelocity: Float,
        yVelocity: Float
    ): Boolean {
        if (startGesture != null && currentGesture != null) {
            // Example: start (200, 800) and end (200, 400) give a y difference of 400 and an x
            // difference of 0, so atan2 yields 90 degrees and direction 1 (up); with yVelocity
            // -2500 this records type 2.
            val rawX = startGesture.rawX
            val rawY = startGesture.rawY
            val rawX1 = currentGesture.rawX
            // Swipe angle in degrees within 0..360, 90 pointing up the screen
            val angle = ((Math.atan2((rawY - currentGesture.rawY).toDouble(), (rawX1 - rawX).toDouble()) + Math.PI) *
                180.0 / Math.PI + 180.0) % 360.0
            // 1 = up, 2 = down, 3 = left, 4 = right
            val direction = if (AngleUtils.isInRange(angle, 45.0f, 135.0f)) {
                1
            } else if (!AngleUtils.isInRange(angle, 0.0f, 45.0f) && !AngleUtils.isInRange(angle, 315.0f, 360.0f)) {
                if (AngleUtils.isInRange(angle, 225.0f, 315.0f)) 2 else 3
            } else {
                4
            }
            // A fling counts as a swipe only when the velocity along its direction exceeds 100 in
            // magnitude. Up maps to type 2, down to 3, left to 4 and right to 5, each recorded at
            // the fling's end point.
            if (direction == 2 && Math.abs(yVelocity) > 100.0f) {
                dispatchGesture(3, currentGesture.rawX, currentGesture.rawY)
            } else if (direction == 1 && Math.abs(yVelocity) > 100.0f) {
                dispatchGesture(2, currentGesture.rawX, currentGesture.rawY)
            } else if (direction == 4 && Math.abs(xVelocity) > 100.0f) {
                dispatchGesture(5, currentGesture.rawX, currentGesture.rawY)
            } else if (direction == 3 && Math.abs(xVelocity) > 100.0f) {
                dispatchGesture(4, currentGesture.rawX, currentGesture.rawY)
            }
        }
        return false
    }

    /**
     * Recorded as type 6 at the press point.
     */
    override fun onLongPress(e: MotionEvent) {
        if (e == null) return
        dispatchGesture(6, e.rawX, e.rawY)
    }

    /**
     * Each scroll callback records the current point as a type 12 move. The first callback of a
     * sequence, when the buffer is empty, also records the start point, so the merged gesture
     * begins where the finger went down.
     */
    override fun onScroll(
        startGesture: MotionEvent?,
        currentGesture: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        if (startGesture != null && currentGesture != null) {
            if (pendingEvents.isEmpty()) {
                dispatchGesture(12, startGesture.rawX, startGesture.rawY)
            }
            dispatchGesture(12, currentGesture.rawX, currentGesture.rawY)
        }
        return false
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        return false
    }

    /**
     * The detector calls this only after ruling out a double tap, so the touch is recorded as a
     * single tap, type 0.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (e == null) return false
        dispatchGesture(0, e.rawX, e.rawY)
        return false
    }

    /**
     * Holds the double tap instead of recording it, because onDoubleTapEvent may still turn the
     * second touch into a drag. Any earlier held tap is sent first. The new one keeps this event's
     * raw point and the context from onDown, or a fresh one with empty hit lists.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        if (e == null) return false
        dispatchPendingTap()

        val ctx = if (pendingTapContext != null) {
            pendingTapContext!!
        } else {
            val tracker = SessionTracker.instance
            val coordinator = AppHelper.getCoordinator()
            val nowNanos = coordinator.clock().now()
            val activity = AppContextHolder.currentContext()
            val activity2 = activity as? Activity
            val windowInfo = AppHelper.windowInfo(activity2)
            TapContext(nowNanos, OcclusionLists.EMPTY, windowInfo)
        }

        pendingDoubleTap.set(PendingDoubleTap(e.rawX, e.rawY, ctx))
        return false
    }

    /**
     * Follows the second touch of a double tap. Its down stores the point and the down time. On a
     * move or up that travels farther than the touch slop, the first tap goes out once as a single
     * tap and the movement is recorded as scroll moves. The up then sends the held tap as type 1,
     * unless it already went out as a single tap.
     */
    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        val pending = pendingDoubleTap.get() ?: return false
        if (e == null) return false
        val action = e.actionMasked

        if (action == MotionEvent.ACTION_DOWN) {
            pending.secondX = e.rawX
            pending.secondY = e.rawY
            pending.downTime = e.downTime
            pending.secondDown = true
            return false
        }

        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            val rawX = e.rawX
            val rawY = e.rawY
            // Read once and cached; the scaled value needs a context, otherwise the unscaled
            // default is used.
            if (touchSlop < 0) {
                touchSlop = run {
                    val ctx = AppContextHolder.context
                    if (ctx != null) {
                        ViewConfiguration.get(ctx).scaledTouchSlop
                    } else {
                        ViewConfiguration.getTouchSlop()
                    }
                }
            }
            val slop = touchSlop

            if (pending.secondDown) {
                val dx = rawX - pending.secondX
                val dy = rawY - pending.secondY
                // Squared distances avoid a square root: with slop 8, a move of (6, 6) gives 72,
                // over 64, and counts as a drag, while (5, 5) gives 50 and does not.
                if (dy * dy + dx * dx > slop.toFloat() * slop.toFloat()) {
                    if (!pending.dispatched) {
                        pending.dispatched = true
                        sendTouch(0, pending.x, pending.y, pending.context)
                        Verbose.debugD(DragLogMessage(0), Verbose.LogTag.DEFAULT)
                    }
                    if (pendingEvents.isEmpty()) {
                        dispatchGesture(12, pending.secondX, pending.secondY)
                    }
                    dispatchGesture(12, rawX, rawY)
                }
            }

            if (action == MotionEvent.ACTION_UP) {
                dispatchPendingTap()
            }
        }
        return false
    }
}
