/*
 * Keeps, on the main thread, the views to hide in screen captures: views marked by hand, views
 * found automatically under each root view, and exempt views. It turns them into snapshots or
 * on-screen rectangles that capture threads can read. The same class also fills other roles, each
 * keeping its own state in the untyped fields: gesture and orientation tracking, the per-session
 * debug log and the upload of earlier logs, a provider that builds an uploader, reading or
 * creating a stored keyset, and choosing a capture pipeline. Members cast the fields to the types
 * their role needs, so a member works only on an instance whose fields were filled for that role,
 * such as the mode-2 constructor for the view registry. Calls from other threads are reposted to
 * the main-looper handler; the two readers instead wait at most 100 ms for the result.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.uxcam.screenaction.log.Verbose
import com.uxcam.screenshot.model.ViewOcclusionStyle
import java.io.ByteArrayInputStream
import java.io.CharConversionException
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStoreException
import java.security.ProviderException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.WeakHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import javax.inject.Provider

class SensitiveViewRegistryImpl : Marker2, SensitiveViewRegistry {
    /**
     * In the registry role this is a main-looper Handler that takes work posted from other
     * threads. In the keyset role it is the Context whose preferences hold the keyset, and in the
     * provider role it is the provider of that context.
     */
    @JvmField var handler : Any? = null

    // maps raw View reference to descriptor that contains occlusion metadata
    @JvmField var occludedViews : Any? = null
    /**
     * These are views that replay and automatic tracking skip; setOcclusion removes a view from
     * this map, so an explicit mark wins over an exemption. In the keyset role it holds the
     * preference file name, where null means the default preferences.
     */
    @JvmField var exemptViews : Any? = null

    // auto mode containers: root views and their sensitive candidates
    @JvmField var autoViews : Any? = null

    // tracking helpers to detach views when windows detach
    @JvmField var attachedViews : Any? = null
    /**
     * Selectors recorded by setOcclusion, kept in insertion order so the marks can be replayed
     * onto views of windows created later. Other roles store the gesture detector, the job that
     * closes the previous debug log, the key template or the legacy pipeline here.
     */
    @JvmField var manualDescriptors : Any? = null
    /**
     * One listener instance is shared by every watched view. Other roles store the scale detector,
     * the resulting keyset or the override pipeline here.
     */
    @JvmField var attachListener : Any? = null

    // set by the other builders of this class: SessionTracker (gesture tracker, network config),
    // DispatchRunnable and UploadTask (upload in progress flag), OcclusionManager (capture parts)
    @JvmField var listener : Any? = null
    @JvmField var source : Any? = null
    @JvmField var stateHolder : Any? = null
    @JvmField var store : Any? = null
    @JvmField var scope : Any? = null
    @JvmField var bitmapScaler : Any? = null
    @JvmField var captureHelper : Any? = null
    @JvmField var scrollConfig : Any? = null
    /**
     * A lazily built pixel-copy pipeline read by selectCaptureStrategy; a null value sends every
     * capture to the legacy pipeline.
     */
    @JvmField var workerLazy : Any? = null

    // timeline handler role (ScreenTagger): the screen tag state and the telemetry for its errors
    @JvmField var delegate : Any? = null
    @JvmField var telemetry : Any? = null

    /**
     * Mode 2 builds the view registry with weak maps, so marking a view never keeps it alive after
     * its window drops it. Any other mode leaves these fields null for roles whose fields are
     * assigned directly.
     */
    constructor(mode : Int) {
        when (mode) {
            2 -> {
                handler = Handler(Looper.getMainLooper())
                occludedViews = WeakHashMap<View, OcclusionSettings>()
                exemptViews = WeakHashMap<View, Any>()
                autoViews = WeakHashMap<View, WeakHashMap<View, OcclusionSettings>>()
                attachedViews = WeakHashMap<View, Boolean>()
                manualDescriptors = LinkedHashMap<ViewSelector, ManualDescriptorEntry>()
                // Built once here so watchAttachState can put the same instance on every view. It
                // is given this registry.
                attachListener = AttachStateListener(this, 1)
            }
            else -> {
                handler = null
                occludedViews = null
                exemptViews = null
                autoViews = null
                attachedViews = null
                manualDescriptors = null
            }
        }
    }

    /**
     * Leaves every field null; the caller assigns the fields its role needs before calling any
     * member.
     */
    constructor() {}

    companion object {
        @JvmStatic
        fun watchAttachState(registry : SensitiveViewRegistryImpl, view : View) {
            // Subscribes a view only on its first sighting: put returns the previous value, which
            // is null for a new view. Any failure is swallowed, so marking a view never throws
            // from here.
            val listener = registry.attachListener as AttachStateListener
            try {
                val attached = registry.attachedViews as WeakHashMap<View, Boolean>
                // subscribe only the first time a view is seen
                if (attached.put(view, true) != true) {
                    // Removing before adding keeps the listener from being added twice if the view
                    // already carries it.
                    view.removeOnAttachStateChangeListener(listener)
                    view.addOnAttachStateChangeListener(listener)
                }
            } catch (e : Exception) {
            }
        }

        /*
        walk the supplied subtree and return map of viewIds with matching instances, lists for when multiple views share an id
         */
        @JvmStatic
        fun collectViewsById(registry : SensitiveViewRegistryImpl, group : ViewGroup, ids : HashSet<Int>) : Map<Int, List<View>> {
            // With no ids there is nothing to match, so the walk is skipped entirely.
            if (ids.isEmpty()) return emptyMap()

            val map = HashMap<Int, MutableList<View>>()
            // This is a breadth-first walk that starts with group itself. For example, with ids
            // {5} and two children both having id 5, the result is {5: [first, second]} in visit
            // order.
            val deque = ArrayDeque<View>()
            deque.add(group)
            try {
                while (!deque.isEmpty()) {
                    val view = deque.removeFirst()
                    val id = view.id
                    if (ids.contains(id)) {
                        map.getOrPut(id) { ArrayList() }.add(view)
                    }
                    if (view is ViewGroup) {
                        for (i in 0 until view.childCount) {
                            val child = view.getChildAt(i)
                            if (child != null) deque.add(child)
                        }
                    }
                }
                return map
            } catch (e : Exception) {
                // If a view throws during the walk, the views matched so far are still returned.
                Log.w("SensitiveViewRegistry", "SensitiveViewRegistryImpl: Manual descriptor walk aborted", e)
                return map
            }
        }

        @JvmStatic
        fun recordManualDescriptor(registry : SensitiveViewRegistryImpl, view : View, occlude : Boolean, style : ViewOcclusionStyle) {
            val descriptors = registry.manualDescriptors as LinkedHashMap<ViewSelector, ManualDescriptorEntry>
            // A view for which selectorFor gives null is not remembered for replay. The mark still
            // applies to the view itself through occludedViews.
            val selector = Util.selectorFor(view) ?: return
            val existing = descriptors[selector]
            // A repeat mark that has the same selector updates the entry in place. The entry keeps
            // its position in the order and its tracked views.
            if (existing != null) {
                existing.blockGestures = occlude
                existing.style = style
                return
            }
            descriptors[selector] = ManualDescriptorEntry(selector, occlude, style)
        }

        @JvmStatic
        fun removeManualDescriptor(registry : SensitiveViewRegistryImpl, view : View) {
            // Only the views listed in the descriptor's trackedViews are taken out of
            // occludedViews. replayManualDescriptors fills that list.
            val selector = Util.selectorFor(view) ?: return
            val descriptor = (registry.manualDescriptors as LinkedHashMap<ViewSelector, ManualDescriptorEntry>).remove(selector)
            if (descriptor != null) {
                val occluded = registry.occludedViews as WeakHashMap<View, OcclusionSettings>
                for (view1 in descriptor.trackedViews.keys) occluded.remove(view1)
            }
        }

        @JvmStatic
        fun uploadSessions(list : ArrayList<*>) {
            try {
                val context = AppContextHolder.context
                if (context == null) {
                    Verbose.debugW(LogMessage(23), Verbose.LogTag.SESSION_UPLOAD)
                    return
                }
                val settings = SessionTracker.getInstance().getScreenStateHolder()
                val appKey = settings.currentConfig().appKey
                if (appKey != null && !appKey.trim().isEmpty()) {
                    // Sessions go to the session uploader. Earlier sessions' debug logs go to the
                    // debug-log uploader, which finds them itself (all but the current session's)
                    // and sends each to the "sdklogs" form of its own session.
                    var logsQueued = false
                    for (item in list) {
                        if (item is File) {
                            // The flag makes the log files queue only once, however many File
                            // items the list holds.
                            if (!logsQueued) SessionUploader.getInstance().store.queueLogFiles(context)
                            logsQueued = true
                        } else {
                            // Any item that is not a File must be a SessionConfig. A cast failure
                            // is logged by the outer catch and stops the rest of the loop.
                            SessionUploader.getInstance().uploader.upload(item as SessionConfig)
                        }
                    }
                    return
                }
                Verbose.debugW(LogMessage(24), Verbose.LogTag.SESSION_UPLOAD)
            } catch (e : Exception) {
                Verbose.debugE(ErrorLogMessage(3, e), Verbose.LogTag.SESSION_UPLOAD)
            }
        }

        @JvmStatic
        @Throws(CharConversionException::class)
        fun readKeysetBytes(context : Context, keysetName : String?, prefFileName : String?) : ByteArray? {
            // A missing preference gives null, which getOrCreateKeyset takes to mean that no
            // keyset exists yet.
            if (keysetName == null) throw IllegalArgumentException("keysetName cannot be null")

            val applicationContext = context.applicationContext
            // A null prefFileName selects the default shared preferences; any other name opens
            // that private preference file.
            val preferences =
                if (prefFileName == null) PreferenceManager.getDefaultSharedPreferences(applicationContext)
                else applicationContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
            try {
                val value = preferences.getString(keysetName, null) ?: return null
                return Util.hexDecode(value)
            } catch (e : ClassCastException) {
                // A stored value that is not a String, or one that hexDecode rejects, ends up as
                // the same CharConversionException.
                throw CharConversionException("can't read keyset; the pref value $keysetName is not a valid hex string")
            } catch (e : IllegalArgumentException) {
                throw CharConversionException("can't read keyset; the pref value $keysetName is not a valid hex string")
            }
        }

        @JvmStatic
        @Throws(IOException::class, GeneralSecurityException::class)
        fun readUnencryptedKeyset(keysetBytes : ByteArray) : KeysetHolder {
            // The stream is closed in finally, so it is released even when parsing throws.
            val stream = ByteArrayInputStream(keysetBytes)
            val keyset : KeysetProto
            try {
                keyset = KeysetProto.parseFromStream(stream, ExtensionRegistry.empty())
            } finally {
                stream.close()
            }
            val handle = KeysetHandleWrapper.fromKeyset(keyset)
            // The holder wraps a builder of the parsed keyset so that keys can still be added or
            // changed afterwards.
            return KeysetHolder((handle.keyset as KeysetProto).toBuilder() as ProtoBuilder, 19)
        }
    }

    /*
    gesture detectors used to attempt automatic discovery
     */
    fun registerGestureDetectors(activity : Activity?) {
        // This runs at most once per instance: once a detector sits in manualDescriptors, later
        // calls do nothing. A null activity also does nothing. In this role attachedViews holds
        // the touch listener and autoViews its config.
        if (manualDescriptors as GestureDetector? == null && activity != null) {
            val gestureHandler = attachedViews as TouchGestureListener
            val config = autoViews as GestureConfig
            gestureHandler.config = config
            // A callback is created only when none is set, so an existing one is kept.
            if (config.callback == null) config.callback = Callback(this, 14)

            try {
                // If this constructor throws, manualDescriptors stays null and a later call tries
                // again. The main-looper handler makes the detector's delayed tap messages run on
                // the main thread.
                val detector = GestureDetector(activity, attachedViews as TouchGestureListener, Handler(Looper.getMainLooper()))
                manualDescriptors = detector
                detector.setOnDoubleTapListener(attachedViews as TouchGestureListener)
                // onTouchEvent feeds each event to both this scale detector and the gesture
                // detector.
                attachListener = ScaleGestureDetector(activity, attachedViews as TouchGestureListener)
            } catch (e : Exception) {
                val tag = Verbose.LogTag.DEFAULT
                // A registration failure is logged only when verbose and debug logging are both
                // on; otherwise it passes silently.
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "Exception while registering GestureDetector: " + e.message,
                            Verbose.LogLevel.ERROR,
                            tag
                        )
                    } catch (e1 : Exception) {
                        e1.printStackTrace()
                    }
                }
            }
        }
    }

    fun endSession(sessionId : String) {
        // In this role occludedViews holds the name of the session whose log is open. A different
        // id leaves everything untouched.
        if (occludedViews as String? != sessionId) return

        val log = attachedViews as DebugLogWriter?
        val closeJob : Job?
        if (log != null) {
            val lock = log.lock
            var alreadyClosed = false
            var existingJob : Job? = null
            var writerJob : Job? = null
            // The lock makes the closed flag and the writer job change together with the writer's
            // own state. Because of that, only one caller launches the close.
            lock.lock()
            try {
                // A second close does not launch another job; it reuses the job stored on the log.
                if (log.closed) {
                    alreadyClosed = true
                    existingJob = log.closeJob
                } else {
                    log.closed = true
                    writerJob = log.writerJob
                }
            } finally {
                lock.unlock()
            }
            // The ended session's log takes no more lines.
            if (SessionTracker.instance.logSink === log.sink) SessionTracker.instance.logSink = null
            closeJob =
                if (alreadyClosed) existingJob
                else (log.scope as CoroutineScope).launch { writerJob?.join() }
        } else {
            closeJob = null
        }
        // The job is kept so the next startSessionLog waits on it before it uploads the previous
        // logs.
        manualDescriptors = closeJob
        attachedViews = null
        occludedViews = null
    }

    fun fillMissingSessionValues(list : ArrayList<SessionConfig>) {
        for (entry in list) {
            val record = SessionRegistry.find(entry.sessionId)
            val value = record?.backendSessionId
            // The id is copied only when the config lacks a valid backend id and the registry
            // record has a valid one. Configs that have no record, or already hold a valid id,
            // stay as they are.
            if (!AppContextHolder.isValidId(entry.backendId) && AppContextHolder.isValidId(value)) {
                entry.backendId = AppContextHolder.normalizeId(value)
                Verbose.debugI(SessionValueLogMessage(entry, value), Verbose.LogTag.SESSION_UPLOAD)
            }
        }
    }

    fun startSessionLog(sessionContext : RecorderConfig) {
        val sessionName = sessionContext.localSessionId

        val directory = sessionContext.sessionDir
        val parentFile = directory.parentFile
        // Without a parent directory there are no earlier logs to collect.
        val sessions =
            if (parentFile != null) FileUtils.previousLogs(parentFile, sessionName)
            else emptyList()

        // The close job of the previous session is taken and cleared, so it is waited on only
        // once.
        val closeJob = manualDescriptors as Job?
        manualDescriptors = null

        if (!sessions.isEmpty()) {
            (scope as CoroutineScope).launch {
                closeJob?.join()
                uploadSessions(ArrayList(sessions))
            }
        }

        // This name is what endSession later compares against its argument.
        occludedViews = sessionName

        // The directory must exist before the log file inside it is created.
        if (!directory.exists()) directory.mkdirs()

        val file = File(directory, "UXCamDebugLog.log")
        val sink = SessionTracker.instance.logSink
        val fileCallback = Callback(file, 15)
        // The new sink keeps the settings and clock of the current one (the first: every level,
        // wall-clock time) but writes through the file callback; the SDK's log writes to it.
        val newSink = LogSink(sink?.settings ?: Verbose.LogLevel.DEBUG, fileCallback, sink?.clock ?: { System.currentTimeMillis() })
        // Installing the writer and the sink together lets endSession later find both, and clear
        // the sink only if it is still this one.
        attachedViews = DebugLogWriter(file, newSink)
        SessionTracker.instance.logSink = newSink
    }

    /** Hands a touch of the tracked window to the gesture detectors registered for it. */
    fun onTouchEvent(event : MotionEvent) {
        (manualDescriptors as? GestureDetector)?.onTouchEvent(event)
        (attachListener as? ScaleGestureDetector)?.onTouchEvent(event)
    }

    /** After a screen tag is accepted: gesture detectors for the activity, then its orientation. */
    fun applyToActivity(activity : Activity) {
        registerGestureDetectors(activity)
        checkOrientationChange(activity)
    }

    fun checkOrientationChange(activity : Activity) {
        val screen = Sdk.screenInfoOf(activity)
        // In this role occludedViews holds the last reported orientation and a lock flag. While
        // locked, or while the lifecycle is not running, the stored orientation is not updated, so
        // the change is reported on a later call.
        val state = occludedViews as OrientationState
        if (state.orientation != screen.orientation && !state.locked) {
            val manager = LifecycleManager.instance
            if (manager != null && manager.stateFlow.value is RunningState) {
                (occludedViews as OrientationState).orientation = screen.orientation
                val gestureHandler = attachedViews as TouchGestureListener
                val nanos = Sdk.container().clock().nanoTime()
                val event = OrientationEvent(nanos, EventType.ORIENTATION, screen)
                // The gesture event gets the event time in milliseconds: for example,
                // 2,500,000,000 ns gives 2500.0.
                gestureHandler.dispatch(
                    GestureEvent(10, nanos / 1.0E6f, 0, 0, 0, 0, System.currentTimeMillis()),
                    event
                )
            }
        }
    }

    override fun get() : Any {
        // In the provider role every field holds a Provider. Each call fetches from them again and
        // builds a new Uploader.
        val context = (handler as Provider<*>).get() as Context
        val backends = (occludedViews as Provider<*>).get() as TransportBackendRegistry
        val eventStore = (exemptViews as Provider<*>).get() as EventStore
        val scheduler = (autoViews as Provider<*>).get()
        val executor = (attachedViews as Provider<*>).get() as Executor
        val guard = (manualDescriptors as Provider<*>).get() as Executor2
        val clock = EventUtils()
        val uptimeClock = ClockSource(29)
        val metrics = (attachListener as Provider<*>).get() as MetricsRecorder
        val uploader = Uploader(context, backends, eventStore, scheduler, executor, guard, clock, uptimeClock, metrics)
        return uploader
    }

    override fun getSensitiveViews(mf : CaptureRoot) : Set<SensitiveView> {
        // The main thread reads the maps directly. Other threads post the read to the main thread
        // and wait for it, because the weak maps are changed only there.
        if (Looper.myLooper() == Looper.getMainLooper()) return buildSnapshot(mf)

        val latch = CountDownLatch(1)
        // On a timeout or an interrupt, the empty set is returned.
        var result : Set<SensitiveView> = emptySet()

        (handler as Handler).post {
            try {
                result = buildSnapshot(mf)
            } finally {
                latch.countDown()
            }
        }

        try {
            val completed = latch.await(100, TimeUnit.MILLISECONDS)

            if (!completed) {
                Log.w("SensitiveViewRegistry", "SensitiveViewRegistryImpl: Timeout waiting for main-thread snapshot")
            }
        } catch (interrupted : InterruptedException) {
            Log.w("SensitiveViewRegistry", "SensitiveViewRegistryImpl: Snapshot interrupted", interrupted)
            // The interrupt flag is restored so the caller can still see it.
            Thread.currentThread().interrupt()
        }

        return result
    }

    /** The views registered for occlusion (the keys of occludedViews), for the screen tagger. */
    fun getSensitiveViews() : List<View> = (occludedViews as WeakHashMap<View, OcclusionSettings>).keys.toList()

    fun getTransitionRects() : List<TransitionOcclusionRect> {
        // This follows the same main-thread pattern as getSensitiveViews. An empty list is
        // returned on a timeout or an interrupt.
        if (Looper.myLooper() == Looper.getMainLooper()) return collectVisibleRects()

        val latch      = CountDownLatch(1)
        var rectHolder : List<TransitionOcclusionRect> = emptyList()

        (handler as Handler).post {
            try {
                rectHolder = collectVisibleRects()
            } finally {
                latch.countDown()
            }
        }

        try {
            val completed = latch.await(100, TimeUnit.MILLISECONDS)
            if (!completed) {
                Log.w("SensitiveViewRegistry", "SensitiveViewRegistryImpl: Timeout waiting for transition rects")
            }
        } catch (interrupted : InterruptedException) {
            Log.w("SensitiveViewRegistry", "SensitiveViewRegistryImpl: Transition rects interrupted", interrupted)
            Thread.currentThread().interrupt()
        }

        return rectHolder
    }

    /*
    take the stored descriptors and resolve them against the given subtree: matched views are registered as occluded
     */
    fun replayManualDescriptors(view : View) {
        val screenshotPendingViews = occludedViews as WeakHashMap<View, OcclusionSettings>
        val manualDescriptors = manualDescriptors as LinkedHashMap<ViewSelector, ManualDescriptorEntry>

        // The work happens only on the main thread; from any other thread the call is reposted
        // with the same view and returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val container = view as? ViewGroup
            // A root that is not a ViewGroup, or an empty descriptor map, leaves the registry
            // unchanged.
            if (container != null && !manualDescriptors.isEmpty()) {
                val rootType = FileUtils.contextName(container.context)
                // This is null when the root's layout params are not window params; it is passed
                // to matches as is.
                val windowType = (container.layoutParams as? WindowManager.LayoutParams)?.type

                // These are the descriptors whose matches accepts this window's context name and
                // window type.
                val firstOnly = ArrayList<ManualDescriptorEntry>()
                for (descriptor in manualDescriptors.values) {
                    if (descriptor.descriptor.matches(rootType, windowType)) firstOnly.add(descriptor)
                }
                if (!firstOnly.isEmpty()) {
                    // The ids are gathered so that one walk of the tree serves all the
                    // descriptors. Selectors with NO_ID add no id but still run findViews.
                    val requestedIds = HashSet<Int>()
                    for (d in firstOnly) {
                        val id = d.descriptor.id
                        if (id != View.NO_ID) requestedIds += id
                    }

                    val snapshot = collectViewsById(this, container, requestedIds)

                    for (d in firstOnly) {
                        try {
                            for (view1 in d.descriptor.findViews(container, snapshot)) {
                                // Exempt views, and views that already have settings, are skipped,
                                // so replay never overwrites a direct mark.
                                if ((exemptViews as WeakHashMap<View, *>).containsKey(view1) ||
                                    screenshotPendingViews.containsKey(view1)
                                ) continue

                                screenshotPendingViews[view1] = OcclusionSettings(d.blockGestures, d.style)
                                // The view is recorded in the descriptor so that
                                // removeManualDescriptor can unregister it again.
                                d.trackedViews[view1]         = Unit

                                watchAttachState(this, view1)
                            }
                        } catch (e : Exception) {
                            Log.w(
                                "SensitiveViewRegistry",
                                "SensitiveViewRegistryImpl: Failed to replay a manual descriptor",
                                e
                            )
                        }
                    }
                }
            }
            return
        }
        (handler as Handler).post { replayManualDescriptors(view) }
    }

    /**
     * The method is synchronized on this instance and also on KeysetHolder.lock, which is shared
     * by every instance. In this role occludedViews is the keyset name, exemptViews the preference
     * file, autoViews the master key name and attachListener the resulting keyset.
     */
    @Synchronized
    @Throws(IOException::class, GeneralSecurityException::class)
    fun getOrCreateKeyset() : KeysetHolder {
        require(occludedViews as String? != null) { "keysetName cannot be null" }
        val result : KeysetHolder
        synchronized(KeysetHolder.lock) {
            val keysetBytes = readKeysetBytes(handler as Context, occludedViews as String?, exemptViews as String?)
            // With no stored keyset, a new one is generated. When a master key name is set, the
            // AEAD is fetched first; it may come back null, and then createKeyset stores the
            // keyset unencrypted.
            if (keysetBytes == null) {
                // If the keyset doesn't exist, we must generate a new keyset
                if (autoViews as String? != null) {
                    attachedViews = getMasterKey()
                }
                attachListener = createKeyset()
            } else if (autoViews as String? != null) {
                attachListener = readEncryptedKeyset(keysetBytes)
            } else {
                attachListener = readUnencryptedKeyset(keysetBytes)
            }
            result = KeysetHolder(this)
        }
        return result
    }

    /*
    collect all manual + automatic marks under the given root into an immutable set
     */
    fun buildSnapshot(mf : CaptureRoot) : Set<SensitiveView> {
        val root = mf.view
        // In the registry role, this is the map of views marked by hand.
        val occluded = occludedViews as WeakHashMap<View, OcclusionSettings>

        val manualRegistered = occluded.entries.count {
            try {
                it.key.rootView === root
            } catch (e : Exception) {
                false
            }
        }

        // These are the automatic entries for exactly this root; other roots' candidates are left
        // out.
        val automaticRootTotal = (autoViews as WeakHashMap<View, WeakHashMap<View, OcclusionSettings>>)[root]

        // Manual entries come first, with their own style. An automatic entry is added only when
        // the view has no manual entry, so a view present in both appears once, as manual.
        return buildSet(8) {
            for ((view, descriptor) in occluded) {
                val viewRoot = try {
                    view.rootView
                } catch (e : Exception) {
                    // A view whose rootView lookup throws is left out of the snapshot.
                    continue
                }
                if (viewRoot === root && view.isAttachedToWindow) {
                    add(SensitiveView(view, CaptureSource.MANUAL, descriptor.occlude, descriptor.style))
                }
            }

            if (automaticRootTotal != null) {
                for ((view, descriptor) in automaticRootTotal) {
                    if (!occluded.containsKey(view) && view.isAttachedToWindow) {
                        add(SensitiveView(view, CaptureSource.AUTO, descriptor.occlude, ViewOcclusionStyle.DEFAULT))
                    }
                }
            }
        }
    }

    /**
     * Unlike buildSnapshot, this collects across every root. Each rectangle spans from the view's
     * screen position by its size: at (10, 20) with size 100×50 it becomes Rect(10, 20, 110, 70).
     */
    fun collectVisibleRects() : ArrayList<TransitionOcclusionRect> {
        val retained = ArrayList<TransitionOcclusionRect>()
        // A single buffer is reused for every getLocationOnScreen call.
        val buffer   = IntArray(2)
        val occluded = occludedViews as WeakHashMap<View, OcclusionSettings>

        for ((view, descriptor) in occluded) {
            try {
                if (view.isShown && view.visibility == View.VISIBLE && view.isAttachedToWindow) {
                    view.getLocationOnScreen(buffer)
                    val width  = view.width
                    val height = view.height
                    // Views with zero width or zero height take no space on screen, so no
                    // rectangle is made for them.
                    if (width > 0 && height > 0) {
                        val left = buffer[0]
                        val top  = buffer[1]
                        retained.add(TransitionOcclusionRect(Rect(left, top, width + left, height + top), descriptor.occlude, descriptor.style))
                    }
                }
            } catch (e : Exception) {
                // skip views that fail to report their position
            }
        }

        for (retainedMap in (autoViews as WeakHashMap<View, WeakHashMap<View, OcclusionSettings>>).values) {
            for ((view, descriptor) in retainedMap) {
                // A view with a manual entry has already been added with its own settings, so it
                // is skipped here.
                if (occluded.containsKey(view)) continue
                try {
                    if (view.isShown && view.visibility == View.VISIBLE && view.isAttachedToWindow) {
                        view.getLocationOnScreen(buffer)
                        val width  = view.width
                        val height = view.height
                        if (width > 0 && height > 0) {
                            val left = buffer[0]
                            val top  = buffer[1]
                            retained.add(
                                TransitionOcclusionRect(Rect(left, top, width + left, height + top), descriptor.occlude, ViewOcclusionStyle.DEFAULT)
                            )
                        }
                    }
                } catch (e : Exception) {
                    // skip views that fail to report their position
                }
            }
        }

        return retained
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    fun createKeyset() : KeysetHolder {
        // In this role manualDescriptors holds the key template; without one no key can be
        // generated.
        if (manualDescriptors as KeyTemplateHolder? == null) throw GeneralSecurityException("cannot read or generate keyset")

        val keysetHandle = KeysetHolder(KeysetProto.newBuilder(), 19)

        val castedManager = manualDescriptors as KeyTemplateHolder
        synchronized(keysetHandle) {
            keysetHandle.add(castedManager.template)
        }

        // The keyset starts with only the key just added, so its first key info gives that key's
        // id.
        val newKeyId = KeysetInfoUtil.infoOf(keysetHandle.keysetHandle().keyset as KeysetProto).firstKeyInfo().keyId()

        synchronized(keysetHandle) {
            var i = 0
            // The keys are scanned for that id. If the scan ends without a match the method
            // throws; a match that is not enabled also throws, and then it is never made primary.
            while (true) {
                if (i >= ((keysetHandle.keysetBuilder as ProtoBuilder).instance as KeysetProto).getKeyCount()) {
                    throw GeneralSecurityException("key not found: $newKeyId")
                }
                val k = ((keysetHandle.keysetBuilder as ProtoBuilder).instance as KeysetProto).getKey(i)
                if (k.keyId() == newKeyId) {
                    if (k.status() != PayloadStatus.ENABLED) {
                        throw GeneralSecurityException("cannot set key as primary because it's not enabled: $newKeyId")
                    }
                    val builder = keysetHandle.keysetBuilder as ProtoBuilder
                    // copyOnWrite is called before each change to the builder's instance.
                    builder.copyOnWrite()
                    KeysetProto.setPrimaryKeyId(builder.instance as KeysetProto, newKeyId)
                    break
                }
                i++
            }
        }

        val context2 = handler as Context
        val formatPartString = occludedViews as String?
        val prefFileName = exemptViews as String?

        require(formatPartString != null) { "keysetName cannot be null" }

        val applicationContext = context2.applicationContext
        val preferences =
            if (prefFileName == null) {
                PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
            } else {
                applicationContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit()
            }

        // When attachedViews holds an AEAD, the keyset is encrypted and decrypted again with the
        // same associated data. It is stored only if the round trip gives back an equal keyset.
        if (attachedViews as AeadCipher? != null) {
            val handle = keysetHandle.keysetHandle()
            val encryptedKeyset = attachedViews as AeadCipher
            val associatedData = ByteArray(0)
            val keyset = handle.keyset as KeysetProto
            val cipherText = encryptedKeyset.encrypt(keyset.toByteArray(), associatedData)

            try {
                if (KeysetProto.parseFromBytes(encryptedKeyset.decrypt(cipherText, associatedData), ExtensionRegistry.empty()) != keyset) {
                    throw GeneralSecurityException("cannot encrypt keyset")
                }
            } catch (e : InvalidProtocolBufferException) {
                throw GeneralSecurityException("invalid keyset, corrupted key material")
            }

            val builder = EncryptedKeysetProto.newBuilder()
            val byteString = ByteString.c(0, cipherText.size, cipherText)
            builder.copyOnWrite()
            EncryptedKeysetProto.setEncryptedKeyset(builder.instance as EncryptedKeysetProto, byteString)
            val keyData = KeysetInfoUtil.infoOf(keyset)
            builder.copyOnWrite()
            EncryptedKeysetProto.setKeysetInfo(builder.instance as EncryptedKeysetProto, keyData)

            // The stored value is the hex of the encrypted keyset together with its keyset info.
            val serializedEncryptionInfo = (builder.build() as EncryptedKeysetProto).toByteArray()
            // commit writes synchronously; a false result throws, so no keyset is returned that
            // was not saved.
            if (!preferences.putString(formatPartString, Util.hexEncode(serializedEncryptionInfo)).commit()) {
                throw IOException("Failed to write to SharedPreferences")
            }
        } else if (!preferences
                .putString(formatPartString, Util.hexEncode((keysetHandle.keysetHandle().keyset as KeysetProto).toByteArray()))
                .commit()
        ) {
            throw IOException("Failed to write to SharedPreferences")
        }

        return keysetHandle
    }

    fun hasDeviceQuirk() : Boolean {
        // The method is true when any detected quirk is one of the three listed below; an empty
        // quirk list gives false.
        val matchedQuirks = ((autoViews as Lazy<*>).value as CaptureSettings).quirks
        if (!matchedQuirks.isEmpty()) {
            for (quirk in matchedQuirks) {
                if (setOf(
                        DeviceQuirk.PIXEL_COPY_TIMEOUT,
                        DeviceQuirk.SAMSUNG_HARDWARE_LAYER_ISSUE,
                        DeviceQuirk.SURFACE_VIEW_CAPTURE_FAILURE
                    ).contains(quirk)
                ) return true
            }
        }
        return false
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    fun readEncryptedKeyset(kv : ByteArray) : KeysetHolder {
        try {
            // If the keystore cannot give an AEAD for the master key name, the bytes are read as
            // an unencrypted keyset. If that read fails with an IOException, the original keystore
            // error is thrown instead.
            attachedViews = KeystoreClient().getAead(autoViews as String?)
        } catch (e : GeneralSecurityException) {
            try {
                val keysetHandle = readUnencryptedKeyset(kv)
                Log.w("z4", "cannot use Android Keystore, it'll be disabled", e)
                return keysetHandle
            } catch (e2 : IOException) {
                throw e
            }
        } catch (e : ProviderException) {
            try {
                val keysetHandle = readUnencryptedKeyset(kv)
                Log.w("z4", "cannot use Android Keystore, it'll be disabled", e)
                return keysetHandle
            } catch (e2 : IOException) {
                throw e
            }
        }

        try {
            // If decryption fails, the same unencrypted fallback is tried. A
            // GeneralSecurityException from that fallback propagates as it is; only an IOException
            // from it is swapped for the decryption error.
            val handle = KeysetHandleWrapper.readEncrypted(KeysetHolder(ByteArrayInputStream(kv), 8), attachedViews as AeadCipher)
            return KeysetHolder((handle.keyset as KeysetProto).toBuilder() as ProtoBuilder, 19)
        } catch (e : IOException) {
            // Maybe it was a cleartext keyset; fall back to reading it unencrypted.
            try {
                return readUnencryptedKeyset(kv)
            } catch (e2 : IOException) {
                throw e
            }
        } catch (e : GeneralSecurityException) {
            // Maybe it was a cleartext keyset; fall back to reading it unencrypted.
            try {
                return readUnencryptedKeyset(kv)
            } catch (e2 : IOException) {
                throw e
            }
        }
    }

    @Throws(KeyStoreException::class)
    fun getMasterKey() : AeadCipher? {
        val keys = KeystoreClient()
        val keyGenerated =
            try {
                // generateKeyIfAbsent reports whether it created the key. Keystore errors at this
                // step give null, which makes the keyset be stored unencrypted.
                KeystoreClient.generateKeyIfAbsent(autoViews as String?)
            } catch (e : GeneralSecurityException) {
                Log.w("z4", "cannot use Android Keystore, it'll be disabled", e)
                return null
            } catch (e : ProviderException) {
                Log.w("z4", "cannot use Android Keystore, it'll be disabled", e)
                return null
            }

        // A key that was generated just now but is unusable gives null. A key that existed before
        // and is unusable throws KeyStoreException instead.
        return try {
            keys.getAead(autoViews as String?)
        } catch (e : GeneralSecurityException) {
            if (!keyGenerated) throw KeyStoreException("the master key ${autoViews as String?} exists but is unusable", e)
            Log.w("z4", "cannot use Android Keystore, it'll be disabled", e)
            null
        } catch (e : ProviderException) {
            if (!keyGenerated) throw KeyStoreException("the master key ${autoViews as String?} exists but is unusable", e)
            Log.w("z4", "cannot use Android Keystore, it'll be disabled", e)
            null
        }
    }

    fun setOcclusion(view : View, occlude : Boolean, style : ViewOcclusionStyle) {
        // Off the main thread the same call is reposted, and the caller returns before the view is
        // registered.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            (exemptViews as WeakHashMap<View, *>).remove(view)

            (occludedViews as WeakHashMap<View, OcclusionSettings>)[view] = OcclusionSettings(occlude, style)

            recordManualDescriptor(this, view, occlude, style)

            watchAttachState(this, view)
            return
        }
        (handler as Handler).post { setOcclusion(view, occlude, style) }
    }

    fun trackAutoViews(mf : CaptureRoot, set : LinkedHashSet<View>) {
        val rootRetainedOcclusionEntries = autoViews as WeakHashMap<View, WeakHashMap<View, OcclusionSettings>>
        val root                         = mf.view

        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The map for this root is created on first use. Each non-exempt view gets default
            // settings, replacing any entry it already had.
            val retained = rootRetainedOcclusionEntries.getOrPut(root) { WeakHashMap() }

            var skippedCount = 0
            for (view in set) {
                if (!(exemptViews as WeakHashMap<View, *>).containsKey(view)) {
                    retained[view] = OcclusionSettings()
                    watchAttachState(this, view)
                    continue
                }
                skippedCount++
            }

            // An empty map is dropped, so buildSnapshot finds no entry for a root that has no
            // candidates.
            if (retained.isEmpty()) rootRetainedOcclusionEntries.remove(root)

            // The size covers the whole map for the root, including earlier entries. For example,
            // a map that held 2 views, given 3 new views of which 1 is exempt, adds 4 to
            // autoRegistered and 1 to autoSkipped.
            val registered = retained.size
            RegistryStats.autoBatches.incrementAndGet()
            RegistryStats.autoRegistered.addAndGet(registered)
            RegistryStats.autoSkipped.addAndGet(skippedCount)
            return
        }
        (handler as Handler).post { trackAutoViews(mf, set) }
    }

    fun selectCaptureStrategy(request : CaptureRequest, forceOverride : Boolean) : CapturePipeline {
        val pixelCopyStrategy = workerLazy as Lazy<*>
        val capabilities      = autoViews as Lazy<*>
        val apiLevel          = request.apiLevel
        if (forceOverride) {
            // forceOverride bypasses every check and always returns the pipeline held in
            // attachListener.
            return (attachListener as Lazy<*>).value as CapturePipeline
        }

        run check@{
            // Pixel copy is chosen only when it is supported, the API level is at least 26, no
            // listed quirk is present, the window is not secure and the pixel-copy pipeline is not
            // null.
            if ((capabilities.value as CaptureSettings).pixelCopySupported && apiLevel >= 26 && !hasDeviceQuirk()) {
                val flags = try {
                    request.activity.window.attributes.flags
                } catch (e : Exception) {
                    // If the window flags cannot be read, the check is left and the legacy
                    // pipeline is used.
                    return@check
                }
                // 0x2000 is FLAG_SECURE
                if ((flags and 0x2000) == 0 && pixelCopyStrategy.value != null) {
                    return pixelCopyStrategy.value as CapturePipeline
                }
            }
        }

        val builder = StringBuilder("Fallback to Legacy: ")
        if (!(capabilities.value as CaptureSettings).pixelCopySupported) {
            builder.append("PixelCopy not supported")
        } else if (apiLevel < 26) {
            builder.append("API level too low")
        } else if (hasDeviceQuirk()) {
            builder.append("Known device quirks")
        } else {
            builder.append("Unknown reason")
        }
        builder.toString()
        // Every path that is not chosen above ends on the legacy pipeline held in
        // manualDescriptors.
        return (manualDescriptors as Lazy<*>).value as CapturePipeline
    }
}
