package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;

import com.uxcam.screenaction.log.Verbose;
import com.uxcam.screenaction.models.OccludeComposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Merged class chosen by kind. Kind 0 holds the application context and the MediaPlayer of the
 * ride alarm while it plays. Kind 9 finds the transport backends' factories. Kind 21 is the WebView band table: the occlusion bands recorded for
 * each of the 255 frame slots, under one lock. Kind 23 picks the video encoder backend. Built from
 * a screen action repository and a crash session it is the recording listener: errors of the
 * session's video go to the repository.
 * Kind 5 is a scope holder's buffer. Kind 12 is the primitive registry's builder: the primitive
 * wrappers by the primitive class they wrap, started empty or from a registry state. Kind 19 is
 * the primary hub over the event buffer and item cache. Kind 24 is the stop coordinator over the
 * screen action repository and config: it carries out a stop plan (stop the service and start the
 * upload, roll back a stale start, or cancel). Kind 27 and its inner hub hold the log level policy.
 * The screen action hub (kind 25) binds the current activity, holds the activity tracking config
 * and the composable views waiting to be attached. The aux hub (kind 26) writes the SDK's log
 * messages. Built from a context, the timeline and the lifecycle it is the session writer
 * (kind 29) that takes each started session; built from a telemetry event it is the event bus
 * (kind 30) that reports the cancel gateway's events.
 */
public final class ActionHub {
    /** Frame slots of the band table: ids 1..255 map to slots 0..254. */
    public static final int SLOT_COUNT = 255;

    public final int kind;

    // Kind 0: the ride alarm player.
    public Object context;
    public Object player;

    // Kind 9: the transport backends declared in the manifest, name to factory class.
    public Map<String, String> backendProviders;

    // Kind 21: the band table.
    public Object lock;
    public Object entries;

    // Recording listener.
    public Object errorHandler;
    public Object session;

    // Kind 12: wrappers by the primitive class they wrap.
    public HashMap nameHandlers;

    // Kinds 19, 24, 25, 26, 27, 28 and 29: their collaborators.
    public Object eventBuffer;
    public Object itemCache;
    public Object repository;
    public Object logLevelConfig;
    public Object resolver;
    public Object secondary;
    public Object screenStateHolder;
    public Object clock;
    public Object formatter;
    public Object recorder;
    public Object logHub;
    public Object helper;
    public Object lifecycle;

    // Kind 25: the activity tracking config, the bound activity and the composables waiting to be
    // attached (identifier to attach retries).
    public Object configState;
    public WeakReference activityRef;
    public Object pendingViews;

    // Kind 30: the telemetry event each emitted event is reported like.
    public Object telemetry;

    /** A composable view not attached after this many checks is dropped. */
    public static final int MAX_ATTACH_RETRIES = 5;

    /** Activities registered while a session records; cleared with the session's activity data. */
    public static final Set<Activity> registeredActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public ActionHub(int kind) {
        this.kind = kind;
        if (kind == 21) {
            this.lock = new ReentrantLock();
            this.entries = new SpectrumEntry[SLOT_COUNT];
        } else if (kind == 12) {
            this.nameHandlers = new HashMap();
        }
    }

    /** Kind 12 started from a registry state: a copy of its wrappers. */
    public ActionHub(PrimitiveRegistry.State state) {
        this(12);
        this.nameHandlers.putAll(state.nameHandlers);
    }

    /**
     * Kind 19 (event buffer, item cache), kind 24 (screen action repository, config) and kind 27
     * (log level config, environment resolver).
     */
    public ActionHub(int kind, Object first, Object second) {
        this(kind);
        if (kind == 19) {
            this.eventBuffer = first;
            this.itemCache = second;
        } else if (kind == 24) {
            this.repository = first;
            this.eventBuffer = second;
        } else {
            this.logLevelConfig = first;
            this.resolver = second;
        }
    }

    /** The screen action hub (kind 25), built over the stop coordinator (secondary). */
    public ActionHub(Object eventBuffer, ActionHub secondary, ScreenStateHolder screenStateHolder, Object clock, LogcatHelper formatter) {
        this(25);
        this.eventBuffer = eventBuffer;
        this.secondary = secondary;
        this.screenStateHolder = screenStateHolder;
        this.clock = clock;
        this.formatter = formatter;
        // The SDK's state (the event buffer it is built over), so the touch recorders and
        // activities it keeps are those the window callbacks and the stop read.
        this.configState = eventBuffer;
        this.pendingViews = new HashMap();
    }

    /** The aux hub (kind 26): the SDK's log writer, with its log level policy (logHub). */
    public ActionHub(Object recorder, EnvironmentResolver resolver, ActionHub logHub, BridgeHelper helper, Object clock) {
        this(26);
        this.recorder = recorder;
        this.resolver = resolver;
        this.logHub = logHub;
        this.helper = helper;
        this.clock = clock;
    }

    /** The aux hub's log level policy (kind 28). */
    public ActionHub(DynamicLogLevelConfig logLevelConfig, BridgeHelper helper, EnvironmentResolver resolver) {
        this(28);
        this.logLevelConfig = logLevelConfig;
        this.helper = helper;
        this.resolver = resolver;
    }

    /** The session writer (kind 29): takes each session the controller starts. */
    public ActionHub(Context context, Object repository, Object lifecycle) {
        this(29);
        this.context = context;
        this.repository = repository;
        this.lifecycle = lifecycle;
    }

    /** The event bus (kind 30): reports each event like the given telemetry event. */
    public ActionHub(TelemetryEvent telemetry) {
        this(30);
        this.telemetry = telemetry;
    }

    public ActionHub(Context context, int kind) {
        this(kind);
        this.context = context;
    }

    public ActionHub(Object repository, CrashSession crashSession) {
        this(13);
        this.errorHandler = repository;
        this.session = crashSession;
    }

    /**
     * Kind 23: 1 (the device's H.264 encoder fed with YUV images) when an AVC encoder takes
     * flexible YUV input, 2 (the same encoder fed through its Surface) when it takes only a
     * Surface, else 3 (the software encoder).
     */
    public final int resolveBackend() {
        boolean surfaceOnly = false;
        try {
            MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            for (MediaCodecInfo info : infos) {
                if (!info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (!type.equalsIgnoreCase("video/avc")) {
                        continue;
                    }
                    for (int format : info.getCapabilitiesForType(type).colorFormats) {
                        if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible) {
                            return 1;
                        }
                        if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface) {
                            surfaceOnly = true;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
            // No codec list: the software encoder is used.
        }
        return surfaceOnly ? 2 : 3;
    }

    /**
     * Kind 21: records the bands drawn for frame slot id (1..255), captured at capturedAtMs, for
     * the given owner and canvas size, replacing what the slot held.
     */
    public final void store(int id, List bands, long capturedAtMs, int ownerId, int canvasWidth, int canvasHeight) {
        ReentrantLock lock = (ReentrantLock) this.lock;
        lock.lock();
        try {
            if (id >= 1 && id <= SLOT_COUNT) {
                ((SpectrumEntry[]) this.entries)[id - 1] = new SpectrumEntry(bands, capturedAtMs, android.os.SystemClock.uptimeMillis(), ownerId, canvasWidth, canvasHeight);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Kind 21: the bands recorded so far for WebView wv are outdated (it has a new frame lock), so
     * they are dropped from every slot; later lookups see only bands recorded after this.
     */
    public final void markDirty(int wv) {
        ReentrantLock lock = (ReentrantLock) this.lock;
        lock.lock();
        try {
            SpectrumEntry[] slots = (SpectrumEntry[]) this.entries;
            for (int i = 0; i < slots.length; i++) {
                SpectrumEntry entry = slots[i];
                if (entry == null) {
                    continue;
                }
                java.util.ArrayList kept = new java.util.ArrayList();
                for (Object band : entry.bands) {
                    if (((FrameBand) band).bandId != wv) {
                        kept.add(band);
                    }
                }
                if (kept.size() != entry.bands.size()) {
                    slots[i] = SpectrumEntry.copy(entry, kept, 0L, 2);
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Kind 9: a new factory of the named transport backend, from the "backend:" metadata of the
     * TransportBackendDiscovery service (key: "backend:" and the factory class; value: the backend
     * names, comma separated). Null when no factory is declared for the name or it can't be made.
     */
    public final CctBackendFactory getFactory(String backendName) {
        if (this.backendProviders == null) {
            this.backendProviders = readBackendProviders((Context) this.context);
        }
        String className = this.backendProviders.get(backendName);
        if (className == null) {
            return null;
        }
        try {
            return (CctBackendFactory) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
            return null;
        }
    }

    private static Map<String, String> readBackendProviders(Context context) {
        HashMap<String, String> providers = new HashMap<>();
        Bundle metadata = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ServiceInfo info = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), PackageManager.GET_META_DATA);
                metadata = info != null ? info.metaData : null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("BackendRegistry", "Application info not found.");
        }
        if (metadata == null) {
            Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
            return providers;
        }
        for (String key : metadata.keySet()) {
            Object value = metadata.get(key);
            if (value instanceof String && key.startsWith("backend:")) {
                for (String name : ((String) value).split(",", -1)) {
                    name = name.trim();
                    if (!name.isEmpty()) {
                        providers.put(name, key.substring("backend:".length()));
                    }
                }
            }
        }
        return providers;
    }

    /**
     * Kind 12: adds a primitive wrapper under the primitive class it wraps. Registering another
     * wrapper for a class that already has one fails; registering the same one again does nothing.
     */
    public final void addKeyData(PrimitiveWrapper keyData) throws GeneralSecurityException {
        PrimitiveWrapper wrapper = keyData;
        Class primitiveClass = wrapper.getPrimitiveClass();
        Object existing = this.nameHandlers.get(primitiveClass);
        if (existing != null && !existing.equals(wrapper)) {
            throw new GeneralSecurityException("Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type" + primitiveClass);
        }
        this.nameHandlers.put(primitiveClass, wrapper);
    }

    /**
     * Kind 24: carries out a stop plan. A stop stops the service and, unless its origin skips the
     * upload, starts it; a stale start is rolled back; a cancel drops the session's files. False
     * when a step failed.
     */
    public final boolean executeStop(Context context, Object plan) {
        UploadFlagHolder uploadFlagHolder = new UploadFlagHolder(new BooleanHolder());
        try {
            if (plan instanceof SessionStopPlan) {
                SessionStopPlan stop = (SessionStopPlan) plan;
                Object sessionInfo = SwitchFunction.SESSION_LOOKUP.invoke(stop.session.localSessionId);
                clearActivityData();
                stopService(stop.session, stop.origin, uploadFlagHolder, sessionInfo);
                resetSessionState();
            } else if (plan instanceof CancelStopPlan) {
                rollbackStaleService(((CancelStopPlan) plan).reason.sessionId, uploadFlagHolder);
            } else if (plan instanceof QueuedStopPlan) {
                clearActivityData();
                cancelSession(((QueuedStopPlan) plan).sessionId, ((QueuedStopPlan) plan).getName2());
                resetSessionState();
                uploadFlagHolder.uploadFlag.value = false;
            }
            return true;
        } catch (Exception e) {
            Log.e("UXCam", "Failed to stop session and trigger upload: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Kind 24: the session's service is stopped (its checkpoints and SDK log end); unless the stop's
     * origin skips the upload, the upload of the recorded sessions is started and the flag says so.
     */
    public final void stopService(Object sessionContext, StopOrigin origin, UploadFlagHolder uploadFlagHolder, Object sessionInfo) {
        this.session = null;
        // The checkpoints and the session's SDK log, started at recording start, end with it.
        CheckpointManager.getInstance().stop();
        // A crash's stop has its own 1500 ms budget: it leaves the video to the crash journal and
        // writes the data file without waiting for it, so the crash is merged into that file.
        finishRecording((RecorderConfig) sessionContext, origin != null && origin.isCrashed() ? null : sessionInfo);
        SessionTracker.getInstance().getNetworkConfig().endSession(((RecorderConfig) sessionContext).localSessionId);
        if (origin != null && origin.shouldSkipUpload()) {
            uploadFlagHolder.uploadFlag.value = false;
            return;
        }
        Context context = AppContextHolder.context;
        if (context != null) {
            com.uxcam.service.UploadService.startBatchUpload(context);
            uploadFlagHolder.uploadFlag.value = true;
        } else {
            uploadFlagHolder.uploadFlag.value = false;
        }
    }

    /**
     * Kind 24: the session's video is finished at the stop's session time (the video stop step,
     * CallbackAdapter kind 11, on the recorder's encoder; nothing without one), then its final data
     * file is written.
     */
    public static void finishRecording(RecorderConfig session, Object sessionInfo) {
        ScreenRecorder recorder = ((CaptureLoop) SessionTracker.getInstance().sessionSenderLazy.getValue()).recorder;
        if (sessionInfo instanceof SessionInfo) {
            new ErrorCallback(new CallbackAdapter(11, sessionInfo, new java.util.concurrent.CountDownLatch(1)), 18).invoke(recorder.encoder);
        }
        try {
            SessionTracker.getInstance().saveSessionData(session.localSessionId, false);
        } catch (Exception e) {
            Log.e("UXCam", "Failed to write the session's data file: " + e.getMessage(), e);
        }
    }

    /**
     * Kind 24: a service start made for a session that is no longer current is undone: what it
     * bound is cleared and nothing is uploaded for it.
     */
    public final void rollbackStaleService(String staleSessionId, UploadFlagHolder uploadFlagHolder) {
        if (this.session instanceof RecorderConfig && ((RecorderConfig) this.session).localSessionId.equals(staleSessionId)) {
            this.session = null;
        }
        clearActivityData();
        uploadFlagHolder.uploadFlag.value = false;
    }

    /**
     * Drops the bound activity, the composables waiting to be attached, the registered activities
     * and, in the screen action hub's config, the activities seen and their touch recorders.
     */
    public final void clearActivityData() {
        this.activityRef = null;
        if (this.pendingViews != null) {
            ((HashMap) this.pendingViews).clear();
        }
        synchronized (registeredActivities) {
            registeredActivities.clear();
        }
        ActionHub screenHub = this.kind == 25 ? this : SessionTracker.instance != null ? SessionTracker.instance.actionHub : null;
        if (screenHub != null && screenHub.configState != null) {
            ConfigState2 config = (ConfigState2) screenHub.configState;
            synchronized (config.activityRefs) {
                config.activityRefs.clear();
            }
            synchronized (config.touchRecorders) {
                config.touchRecorders.clear();
            }
        }
    }

    /** After a stop, no session is current any more. */
    public static void resetSessionState() {
        SessionTracker tracker = SessionTracker.instance;
        if (tracker != null) {
            tracker.sessionId = null;
        }
        synchronized (registeredActivities) {
            registeredActivities.clear();
        }
    }

    /** The cancelled session's folder is deleted and its record marked cancelled. */
    public static void cancelSession(String sessionId, String planName) {
        try {
            new SessionCleaner(SessionUploader.getInstance()).cancelSession(new File(FileUtils.getRootUrl(true), sessionId), sessionId);
        } catch (java.io.IOException e) {
            Log.w("UXCam", "Could not remove cancelled session " + sessionId + " (" + planName + "): " + e.getMessage());
        }
    }

    /** Kind 25: the activity now in front is the one the screen actions belong to. */
    public final void bindActivity(Activity activity) {
        this.activityRef = new WeakReference(activity);
        ConfigState2 config = (ConfigState2) this.configState;
        synchronized (config.activityRefs) {
            config.activityRefs.add(new WeakReference<Activity>(activity));
        }
    }

    /** Registers an activity seen while a session records. */
    public static void registerActivity(Activity activity) {
        synchronized (registeredActivities) {
            registeredActivities.add(activity);
        }
    }

    /**
     * Kind 25: a composable view not yet attached is checked again later; after MAX_ATTACH_RETRIES
     * checks it is dropped (true), before that it is kept waiting (false).
     */
    public static Object retryAttach(ActionHub hub, OccludeComposable event) {
        HashMap pending = (HashMap) hub.pendingViews;
        Object id = event.getIdentifier();
        Integer tries = (Integer) pending.get(id);
        int next = tries == null ? 1 : tries + 1;
        if (next >= MAX_ATTACH_RETRIES) {
            pending.remove(id);
            return true;
        }
        pending.put(id, next);
        return false;
    }

    /**
     * The device's performance class for the video settings: 0 for a low-RAM device or one with
     * less than 2 GB, 1 for less than 4 GB or fewer than 6 cores, else 2.
     */
    public final int getDeviceClass() {
        Context context = this.context instanceof Context ? (Context) this.context : AppContextHolder.context;
        long totalMem = 0L;
        boolean lowRam = false;
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                manager.getMemoryInfo(info);
                totalMem = info.totalMem;
                lowRam = manager.isLowRamDevice();
            }
        }
        long gb = 1024L * 1024L * 1024L;
        if (lowRam || (totalMem > 0 && totalMem < 2 * gb)) {
            return 0;
        }
        if ((totalMem > 0 && totalMem < 4 * gb) || Runtime.getRuntime().availableProcessors() < 6) {
            return 1;
        }
        return 2;
    }

    /** Writes an SDK log message at its level, with its parameters. */
    public final void log(Object level, String message, Map map) {
        String text = map == null || map.isEmpty() ? message : message + " " + map;
        Verbose.logInternal(text, (Verbose.LogLevel) level, Verbose.LogTag.DEFAULT);
    }

    /** Kind 30: reports an event as telemetry named after its type; a failed session is an error. */
    public final void emit(Object event) {
        TelemetryEvent template = (TelemetryEvent) this.telemetry;
        TelemetryEvent telemetry = new TelemetryEvent(template.kind);
        telemetry.properties.putAll(template.properties);
        telemetry.setEventName(event.getClass().getSimpleName());
        telemetry.addProperty("event", String.valueOf(event));
        telemetry.send(event instanceof SessionFailedEvent ? 2 : 1);
    }

    /** The suspending form of emit, resumed through a ForwardingContinuation. */
    public final Object step(Object event, Continuation4 continuation) {
        if (event != null) {
            emit(event);
        }
        return kotlin.Unit.INSTANCE;
    }

    /** Kind 29: the controller started this session; it becomes the current one. */
    public final void onSessionStarted(RecorderConfig session) {
        this.session = session;
    }
}
