/*
 * Builds, caches and tears down the capture and occlusion components: bitmap scalers, a shared
 * CaptureHelper, a sensitive-view registry, a FrameCaptureController inside an OcclusionPipeline,
 * WebView trackers and a marker-based occlusion manager. Each getter creates its object on first
 * use and returns the stored one afterwards. Three getters return null while their feature flag is
 * off, and getOcclusionPipeline passes those nulls into the objects it builds, alongside services
 * taken from the RideNotificationOverlay singleton. clearAllCaches stops workers and tasks,
 * empties these caches and the WebView state in WebViewRegistry and WebViewDomRecorder, then nulls
 * the fields so the next getter call rebuilds.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.webkit.WebView
import com.uxcam.screenaction.log.Verbose
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The volatile fields occlusionState, stateHolder, markerOcclusion, webViewTracker and
 * webViewCache are created under lock with a double-checked read; dispatcher, imageCache,
 * sizedImageCache, cache and the pipeline fields use a plain null check without the lock.
 */
class OcclusionManager {

    /**
     * Shared by both scalers, the registry, the capture controller, the session recorder and the
     * marker manager; clearAllCaches never nulls it, so it survives resets.
     */
    @JvmField
    var dispatcher: CaptureHelper? = null
    @JvmField
    @Volatile
    var occlusionState: OcclusionRenderer? = null
    /**
     * Scaler sized by computeCacheBudget, distinct from imageCache; FrameCaptureController
     * receives both.
     */
    var sizedImageCache: BitmapScaler? = null
    /**
     * Kept across clearAllCaches, which empties it with clearAll instead of nulling it, so code
     * holding the old reference still sees the same object.
     */
    @JvmField
    @Volatile
    var stateHolder: PageLayoutCache? = null

    /**
     * Returns the cached pipeline, building it on the first call or after clearAllCaches. The
     * controller and the registry are each reused when already present, so only missing layers are
     * rebuilt, but the rules repository and strategy factory are rebuilt every time
     * occlusionFlowHolder is null.
     */
    fun getOcclusionPipeline(context: Context): OcclusionPipeline {
        if (occlusionFlowHolder == null) {
            // The casts below fail with an exception if an overlay field is null or holds another
            // type.
            if (RideNotificationOverlay.instance == null) {
                RideNotificationOverlay.instance = RideNotificationOverlay()
            }
            val sessionSmallEnough = RideNotificationOverlay.instance!!
            val store = sessionSmallEnough.occlusionDecisionRepository as PlanGatedStore
            val configPlanKey = sessionSmallEnough.screenshotStateHolder as ScreenshotStateHolder
            val configRepository = OcclusionRulesRepository(store, configPlanKey)
            val settingsMap = getOcclusionState()
            val fps = sessionSmallEnough.compatHelper as CompatHelper
            val bandwidthCache = sessionSmallEnough.sensitiveViewRegistry as SensitiveViewRegistryImpl
            val vhExecutorDispatcher = getWebViewTracker()
            // The WebView tracker passed here is null while webview_occlusion_new_pipeline_enabled
            // is off.
            val policyClearRequests = CaptureStrategyFactory(
                settingsMap, fps, bandwidthCache, store, vhExecutorDispatcher
            )

            var captureController = occlusionPipeline
            if (captureController == null) {
                // The copy carries the memory budget and is stored back before the registry step,
                // because that step copies from webViewConfig and so starts from this value.
                val occlusionControllerDebounced =
                    this.webViewConfig ?: CaptureConfig2()
                val captureConfig =
                    CaptureConfig2.copyOf(
                        occlusionControllerDebounced, computeCacheBudget(context), false, 16283
                    )
                this.webViewConfig = captureConfig

                if (RideNotificationOverlay.instance == null) {
                    RideNotificationOverlay.instance = RideNotificationOverlay()
                }
                val repository = RideNotificationOverlay.instance!!
                val imageCache = getImageCache(context)

                // A reused registry skips this block; otherwise a second copy with budget 0 and
                // the scroll_delta_compensation flag replaces webViewConfig, while the controller
                // below still receives the first copy, captureConfig.
                var requestPipeline = cache
                if (requestPipeline == null) {
                    val applicationContext3 =
                        this.webViewConfig ?: CaptureConfig2()
                    val captureConfig3 =
                        CaptureConfig2.copyOf(
                            applicationContext3, 0L, FeatureFlags.isEnabled("scroll_delta_compensation"), 16251
                        )
                    this.webViewConfig = captureConfig3

                    val lazyValue = getImageCache(context)
                    val registryDispatcher = getDispatcher()
                    // Each registry part sits behind a lazy value and is built only on first read;
                    // clearAllCaches checks workerLazy.isInitialized so it never builds the worker
                    // just to stop it.
                    val registry = SensitiveViewRegistryImpl().apply {
                        bitmapScaler = lazyValue
                        captureHelper = registryDispatcher
                        scrollConfig = captureConfig3
                        autoViews = SdkHelpers.newLazyValue(TaskBuilder(this, 0))
                        workerLazy = SdkHelpers.newLazyValue(TaskBuilder(this, 3))
                        manualDescriptors = SdkHelpers.newLazyValue(TaskBuilder(this, 2))
                        attachListener = SdkHelpers.newLazyValue(TaskBuilder(this, 1))
                        SdkHelpers.newLazyValue(TaskBuilder(this, 4))
                    }
                    this.cache = registry
                    requestPipeline = registry
                }

                val rvClickableSpanJustActivated = requestPipeline
                val applicationContext2 = getSizedImageCache(context)
                val helper = getDispatcher()
                val settingsNotifier = getOcclusionState()

                // These come from the overlay singleton, so the controller receives the overlay's
                // SensitiveViewRegistryImpl as well as the registry this method creates itself.
                val compatHelper = repository.compatHelper as CompatHelper
                val sensitiveViewRegistry = repository.sensitiveViewRegistry as SensitiveViewRegistryImpl

                val decisionStore = repository.occlusionDecisionRepository as PlanGatedStore
                val vhExecutorDispatcher2 = getWebViewTracker()
                // Null while marker_based_occlusion is off, and the controller then receives null.
                val occlusionHelper = getMarkerOcclusion()

                val frameCaptureController = FrameCaptureController(
                    imageCache, rvClickableSpanJustActivated, applicationContext2, helper,
                    captureConfig, settingsNotifier, compatHelper, sensitiveViewRegistry,
                    decisionStore, vhExecutorDispatcher2, occlusionHelper,
                )
                occlusionPipeline = frameCaptureController
                captureController = frameCaptureController
            }
            // Stored in occlusionFlowHolder, which later calls return directly and which
            // clearAllCaches uses to cancel running tasks.
            val frameLockManager = OcclusionPipeline(
                captureController, configRepository, policyClearRequests
            )
            occlusionFlowHolder = frameLockManager
        }
        val holder2 = occlusionFlowHolder
        return holder2 as OcclusionPipeline
    }

    fun getImageCache(context: Context): BitmapScaler {
        if (imageCache == null) {
            // The scaler keeps the application context, not whichever context was passed in.
            val applicationContext = context.applicationContext
            imageCache = BitmapScaler(applicationContext, getDispatcher())
        }
        return imageCache as BitmapScaler
    }

    /**
     * Returns null whenever marker_based_occlusion is off, even if a manager was made while it was
     * on. Otherwise the volatile read skips the lock once the manager exists, and the recheck
     * inside the lock stops two racing callers from each building one.
     */
    fun getMarkerOcclusion(): FrameLockManager? {
        if (!FeatureFlags.isEnabled("marker_based_occlusion")) {
            return null
        }
        val existing = markerOcclusion
        if (existing != null) {
            return existing
        }
        return lock.withLock {
            markerOcclusion ?: run {
                // The callbacks route back into this manager for the content check, the WebView
                // layout store and the snapshot refresh.
                val created = FrameLockManager(
                    BridgeHelper(MarkerConfig(), 9),
                    FrameCounterBuffer(),
                    getWebViewCache(),
                    getDispatcher(),
                    MultiTask(0, this, OcclusionManager::class.java, "hasAnyOcclusionContent", "hasAnyOcclusionContent()Z", 0, 0),
                    object : Supplier {
                        override fun invoke(): Any? = getStateHolder()
                    },
                    object : ValueSource {
                        override fun invoke(): Any? {
                            refreshMarkerOcclusion()
                            return Unit
                        }
                    },
                )
                // Assigned before the lock is released, so later volatile reads outside it see the
                // finished manager.
                markerOcclusion = created
                created
            }
        }
    }

    /**
     * Same double-checked creation as getMarkerOcclusion; never returns null.
     */
    fun getOcclusionState(): OcclusionRenderer {
        val existing = occlusionState
        if (existing != null) {
            return existing
        }
        return lock.withLock {
            occlusionState ?: run {
                val helper = getDispatcher()
                // The (8L, true) form is chosen only when keyboard_overlay_insets is on and the
                // device runs API 30 (R) or later; for example the flag on with API 29 gives (0L,
                // false).
                val keyboardOverlayConfig =
                    if (FeatureFlags.isEnabled("keyboard_overlay_insets") &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ) {
                        KeyboardOverlayConfig(AnimationPolicy.ANIMATED, 8L, true)
                    } else {
                        KeyboardOverlayConfig(AnimationPolicy.ANIMATED, 0L, false)
                    }
                // Flags are read once here; later flag changes take effect only after
                // clearAllCaches nulls occlusionState.
                val emuiIconShapeOverlay = OcclusionConfig(
                    FeatureFlags.isEnabled("ai_text_occlusion"),
                    keyboardOverlayConfig,
                    40,
                )
                val createdHolder = AnalyticsUtils.createSessionRecorder(helper, emuiIconShapeOverlay)
                occlusionState = createdHolder
                createdHolder
            }
        }
    }

    fun getSizedImageCache(context: Context): BitmapScaler {
        if (sizedImageCache == null) {
            // The budget reflects memory at first build only; later calls reuse this scaler even
            // if available memory has changed.
            val sizeValue = computeCacheBudget(context)
            sizedImageCache = BitmapScaler(sizeValue, getDispatcher(), context)
        }
        return sizedImageCache
            ?: BitmapScaler(0L, getDispatcher(), context)
    }

    fun getDispatcher(): CaptureHelper {
        if (dispatcher == null) {
            dispatcher = CaptureHelper(22)
        }
        return dispatcher as CaptureHelper
    }

    /**
     * Loads both assets once and joins them with a newline, collector first. scriptLoaded is set
     * before reading, so if either read throws, null is kept and later calls return it without
     * retrying; clearAllCaches resets neither field.
     */
    fun getWebViewScript(context: Context): PrefixVariant? {
        if (!scriptLoaded) {
            scriptLoaded = true
            webViewScript = try {
                val collector = AssetReader.readFileAsString(context, "uxcam/uxcam_webview_collector.js")
                val trackerPair =
                    AssetReader.readFileAsString(context, "uxcam/uxcam_webview_agent.js")
                PrefixVariant("$collector\n$trackerPair", 16)
            } catch (_: Throwable) {
                null
            }
        }
        return webViewScript
    }

    fun getStateHolder(): PageLayoutCache {
        val existing = stateHolder
        if (existing != null) {
            return existing
        }
        return lock.withLock {
            stateHolder ?: run {
                val created = PageLayoutCache()
                stateHolder = created
                created
            }
        }
    }

    /**
     * Both WebView getters check webview_occlusion_new_pipeline_enabled on every call, so with the
     * flag off they return null while any object already built stays in its field.
     */
    fun getWebViewTracker(): OcclusionHelper? {
        if (!FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled")) {
            return null
        }
        val existing = webViewTracker
        if (existing != null) {
            return existing
        }
        return lock.withLock {
            webViewTracker ?: run {
                // Built on the FrameStore from getWebViewCache, which takes the same lock again;
                // ReentrantLock lets this thread re-enter it.
                val created = OcclusionHelper(getWebViewCache())
                webViewTracker = created
                created
            }
        }
    }

    fun getWebViewCache(): FrameStore? {
        if (!FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled")) {
            return null
        }
        val existing = webViewCache
        if (existing != null) {
            return existing
        }
        return lock.withLock {
            webViewCache ?: FrameStore(1).also { webViewCache = it }
        }
    }

    /** Releases all cached components, the marker occlusion state and the tracked WebView state. */
    fun clearAllCaches() {
        // The scaler is emptied before its field is nulled, so anything still holding it no longer
        // finds the old entries.
        val scaler = imageCache
        if (scaler != null) {
            (scaler.cachedEntries as LinkedHashMap<*, *>).clear()
            scaler.lastEntry = null
        }
        val registry = cache
        if (registry != null && (registry.workerLazy as LazyValue).isInitialized() &&
            ((registry.workerLazy as LazyValue).value as ScreenCapture?) != null
        ) {
            val worker = (registry.workerLazy as LazyValue).value as ScreenCapture?
            if (worker != null) {
                worker.listener = null
                worker.pendingTask = null
                // quitSafely lets messages already due run before the thread stops, and is called
                // only for a thread that was started and is still alive.
                if (worker.handlerThread.isInitialized() &&
                    (worker.handlerThread.value as HandlerThread).isAlive
                ) {
                    (worker.handlerThread.value as HandlerThread).quitSafely()
                }
            }
        }
        val pipeline = occlusionFlowHolder
        if (pipeline != null) {
            // Flag running capture tasks as cancelled before cancelling their scope.
            for (task in pipeline.activeTasks as Set<CaptureTask>) {
                // The compare-and-set changes only tasks still in state 0; tasks in any other
                // state keep theirs.
                task.state.compareAndSet(0, 1)
            }
            AnalyticsUtils.cancelScope(pipeline.scope as TaskScope, null)
        }
        val webCache = webViewCache
        if (webCache != null) {
            // Size is read before clearing so the log can report how many entries were dropped;
            // the message is written only when both verbose and debug logging are on.
            val size = webCache.entries.size
            webCache.entries.clear()
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                        "UXCam-WebViewCache Invalidated all cache entries ($size entries)",
                        Verbose.LogLevel.DEBUG,
                        tag,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Nulled without the lock, so the next getOcclusionPipeline, getImageCache or
        // getSizedImageCache call rebuilds these from scratch.
        imageCache = null
        cache = null
        sizedImageCache = null
        occlusionPipeline = null
        occlusionFlowHolder = null
        webViewConfig = null
        // The manager is captured first so it can be torn down after its field is nulled; a
        // getMarkerOcclusion call after the locked block builds a new manager instead of returning
        // this one.
        val marker = markerOcclusion
        // Holding the getters' lock means a creation already in progress stores its result first
        // and is then cleared here, rather than being stored after the reset.
        lock.withLock {
            occlusionState = null
            webViewTracker = null
            webViewCache = null
            markerOcclusion = null
            stateHolder?.clearAll()
            markerState = null
        }
        if (marker != null) {
            marker.generation.incrementAndGet()
            val session = marker.pendingCapture
            // A pending capture is handed to the marker's main-thread executor instead of being
            // dropped here.
            if (session != null) {
                marker.mainThreadExecutor.invoke(ActionRunnable(session, 14))
            }
            // Detaching and clearing both maps happen under the marker's own lock, the same lock
            // refreshMarkerOcclusion holds while rebuilding pendingViews.
            marker.lock.withLock {
                for (entry in marker.managersByView.values) {
                    entry.detach()
                }
                marker.managersByView.clear()
                marker.pendingViews.clear()
            }
            marker.bandRegistry.reset()
            val pool = marker.bandTable
            (pool.lock as ReentrantLock).withLock {
                ArrayHelpers.releaseAll(pool.entries as Array<Any?>)
            }
            marker.frameRecords.clear()
            marker.decodedFrames.clear()
            marker.requestedFrames.clear()
        }
        WebViewIdRegistry.reset()
        // These caches live in WebViewRegistry rather than this instance, so each is cleared under
        // its own monitor, not this manager's lock.
        val scriptCache = WebViewRegistry.scriptCache
        synchronized(scriptCache.lock) {
            (scriptCache.entries as LinkedHashMap<*, *>).clear()
        }
        val layoutCache = WebViewRegistry.layoutCache
        synchronized(layoutCache.lock) {
            (layoutCache.entries as LinkedHashMap<*, *>).clear()
        }
        // Views from both maps go into one set, so a view in both yields one target; for example
        // readyFlags {A, B} and scriptHandles {B, C} give targets A, B and C, with A's script
        // handle null.
        val detachedViews = synchronized(WebViewDomRecorder.injectionLock) {
            WebViewDomRecorder.generation += 1L
            val views = LinkedHashSet<WebView>()
            views.addAll(WebViewDomRecorder.readyFlags.keys as Set<WebView>)
            views.addAll(WebViewDomRecorder.scriptHandles.keys as Set<WebView>)
            val detached = views.map { view ->
                CleanupTarget(WeakReference(view), WebViewDomRecorder.scriptHandles[view] as ScriptHandlerAdapter?)
            }
            WebViewDomRecorder.readyFlags.clear()
            WebViewDomRecorder.scriptHandles.clear()
            detached
        }
        val sessions = WebViewDomRecorder.webViewStates
        // States are copied and the map cleared under the lock, and each is reset only after the
        // lock is released.
        val releasedSessions = synchronized(sessions) {
            val values = sessions.values.toList()
            sessions.clear()
            values
        }
        for (session in releasedSessions) {
            WebViewDomRecorder.resetState(session as TrackCache)
        }
        // Callbacks are collected and removed under pendingLock but invoked with null only after
        // it is released, so none runs while the lock is held.
        val callbacks = synchronized(WebViewDomRecorder.pendingLock) {
            val collected = WebViewDomRecorder.pendingCallbacks.values.flatMap { (it as ViewCallbacks).callbacks as List<Callback2> }
            WebViewDomRecorder.pendingCallbacks.clear()
            collected
        }
        for (callback in callbacks) {
            callback.invoke(null)
        }
        // Cleanup of detached WebViews has to run on the main thread.
        for (detached in detachedViews) {
            val action = DispatchRunnable(detached, 26)
            // Runs inline on the main looper, otherwise is posted, so cleanup may finish after
            // clearAllCaches has returned.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run()
            } else {
                (WebViewDomRecorder.mainHandler.value as Handler).post(action)
            }
        }
        // Frame statistics restart from zero.
        CaptureStats.frameCount = 0
        CaptureStats.lastFrameTime = 0L
    }

    /**
     * Rebuilds pendingViews from scratch, mapping every tracked manager to its current drawTicks,
     * and does nothing while marker_based_occlusion is off; with the flag on, calling it creates
     * the marker manager if none exists.
     */
    fun refreshMarkerOcclusion() {
        val occlusion = getMarkerOcclusion() ?: return
        occlusion.lock.withLock {
            occlusion.pendingViews.clear()
            val iterator = occlusion.managersByView.values.iterator()
            while (iterator.hasNext()) {
                val value = iterator.next()
                occlusion.pendingViews[value] = value.drawTicks
            }
        }
    }

    /**
     * Reads the field directly instead of calling getWebViewCache, so it never creates the cache
     * and returns false when the cache is null or empty; the MultiTask built in getMarkerOcclusion
     * names this method.
     */
    private fun hasAnyOcclusionContent(): Boolean {
        return webViewCache?.entries?.isNotEmpty() == true
    }

    companion object {
        @JvmField
        @Volatile
        var instance: OcclusionManager? = null

        @JvmField
        val instanceLock = ReentrantLock()

        /**
         * Estimates the byte budget for the sized bitmap cache.
         *
         * Budget = min(screenArea * 4 bytes * 3 buffers, availMem / 20 capped at 100 MB).
         */
        @JvmStatic
        fun computeCacheBudget(context: Context): Long {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memInfo)

            val displayMetrics = context.resources.displayMetrics

            // ARGB_8888: 4 bytes per pixel. Multiply by 3 for the 3-buffer pool.
            val poolSize = (displayMetrics.widthPixels * displayMetrics.heightPixels * 4).toLong() * 3

            // Cap at 1/20 of the available memory, at most 100 MB.
            val availableMemoryMb = memInfo.availMem / (1024 * 1024)
            // Integer division truncates to whole megabytes, so with under 20 MB available the
            // cap, and so the result, is 0.
            val heapBudgetMb = (availableMemoryMb / 20).coerceAtMost(100L)
            val heapBudget = heapBudgetMb * 1024 * 1024

            // For a 1080 x 2400 screen the pool is 1080*2400*4*3 = 31,104,000 bytes; with 1,536 MB
            // available the cap is 1536/20 = 76 MB = 79,691,776 bytes, so the pool size wins. With
            // 4,096 MB available, 204 MB is capped to 100 MB.
            return poolSize.coerceAtMost(heapBudget)
        }
    }

    /**
     * Guards creation and reset of the volatile lazily built fields; clearAllCaches nulls those
     * fields under it.
     */
    val lock = ReentrantLock()
    var cache: SensitiveViewRegistryImpl? = null
    var imageCache: BitmapScaler? = null
    /**
     * Reused by getOcclusionPipeline when only occlusionFlowHolder is missing.
     */
    var occlusionPipeline: FrameCaptureController? = null
    /**
     * Checked first by getOcclusionPipeline; while it is non-null, nothing else in that method
     * runs.
     */
    var occlusionFlowHolder: OcclusionPipeline? = null
    /**
     * Each copy in getOcclusionPipeline starts from this value, or from a default CaptureConfig2
     * when it is null, and is written back here.
     */
    var webViewConfig: CaptureConfig2? = null
    @JvmField
    @Volatile
    var webViewTracker: OcclusionHelper? = null
    @JvmField
    @Volatile
    var webViewCache: FrameStore? = null
    @Volatile
    var markerState: Any? = null
    @JvmField
    @Volatile
    var markerOcclusion: FrameLockManager? = null
    /** Tells injectAll which WebViews changed; made on its first pass. */
    @JvmField
    var changeDetector: ChangeDetector? = null
    /**
     * Result of getWebViewScript, which may be null after a failed load; scriptLoaded records that
     * the single attempt has happened.
     */
    var webViewScript: PrefixVariant? = null
    var scriptLoaded = false
    var stateSnapshot: StateSnapshot? = null
}
