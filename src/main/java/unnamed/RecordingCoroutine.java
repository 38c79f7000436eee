/*
 * Runs one of five coroutine bodies chosen by kind, with up to four captured objects held in the
 * generic slots first to fourth. create builds a fresh instance with the same kind and slots for a
 * new completion, invoke creates one and runs invokeSuspend at once with Unit, and invokeSuspend
 * casts the slots back to the types its branch expects. Kind 0 calls the blur engine for an
 * occlusion, kind 1 picks a frame source and bounds for a view root, kind 2 draws overlays onto a
 * bitmap, kind 3 collects surface targets, and any other kind starts a recording session.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Debug;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.uxcam.screenaction.log.Verbose;
import com.uxcam.screenshot.model.UXCamBlur;
import com.uxcam.screenshot.model.UXCamOcclusion;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/** Coroutine body shared by several recording and capture steps, selected by {@link #kind}. */
public final class RecordingCoroutine extends SuspendLambda implements Function2 {
    /**
     * Values 0 to 3 select their own branches; any other value runs the default branch, and create
     * rebuilds that branch as kind 4.
     */
    public final int kind;

    /**
     * The slot types depend on kind; for kind 2, first is the OverlayCapturer, second the
     * SerializableHolder, third the ViewBounds and fourth the Bitmap.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    /**
     * Kind 2 constructor. It stores the bitmap in fourth and the bounds in third, the reverse of
     * its parameter order, so create must pass fourth as the bitmap and third as the bounds.
     */
    public RecordingCoroutine(OverlayCapturer host, SerializableHolder overlays, Bitmap bitmap, ViewBounds bounds, Continuation4 completion) {
        super(2, completion);
        this.kind = 2;
        this.first = host;
        this.second = overlays;
        this.fourth = bitmap;
        this.third = bounds;
    }

    /**
     * General constructor; the caller must place objects in the slot positions that the chosen
     * kind's branch casts them from.
     */
    public RecordingCoroutine(Object first, Object second, Object third, Object fourth, Continuation4 completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Each case casts the slots in the positions its constructor expects. Case 2 goes through the
     * dedicated constructor so that the swap of third and fourth is undone.
     */
    @Override
    public final Continuation4 create(Object value, Continuation4 completion) {
        switch (this.kind) {
            case 0:
                return new RecordingCoroutine((OcclusionRenderer) this.first, (UXCamOcclusion) this.second, (Activity) this.third, (Bitmap) this.fourth, completion, 0);
            case 1:
                return new RecordingCoroutine((ViewRootData) this.first, (RequestItem) this.second, (OverlayCapturer) this.third, (CaptureOptions) this.fourth, completion, 1);
            case 2:
                return new RecordingCoroutine((OverlayCapturer) this.first, (SerializableHolder) this.second, (Bitmap) this.fourth, (ViewBounds) this.third, completion);
            case 3:
                return new RecordingCoroutine((OverlayCapturer) this.first, (ClassifiedViewRoot) this.second, (ViewFinder) this.third, (Function2) this.fourth, completion, 3);
            default:
                return new RecordingCoroutine((AvcEncoder) this.first, (RecorderConfig) this.second, (Activity) this.third, (CachedSnapshot) this.fourth, completion, 4);
        }
    }

    /**
     * Kinds 1 and 3 return what invokeSuspend produces, namely the render result or the surface
     * targets. The other kinds discard it and return Unit.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        switch (this.kind) {
            case 0:
                RecordingCoroutine coroutine = (RecordingCoroutine) create((CoroutineContextProvider) scope, (Continuation4) completion);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            case 1:
                return ((RecordingCoroutine) create((CoroutineContextProvider) scope, (Continuation4) completion)).invokeSuspend(Unit.INSTANCE);
            case 2:
                RecordingCoroutine coroutine2 = (RecordingCoroutine) create((CoroutineContextProvider) scope, (Continuation4) completion);
                Unit unit2 = Unit.INSTANCE;
                coroutine2.invokeSuspend(unit2);
                return unit2;
            case 3:
                return ((RecordingCoroutine) create((CoroutineContextProvider) scope, (Continuation4) completion)).invokeSuspend(Unit.INSTANCE);
            default:
                RecordingCoroutine coroutine3 = (RecordingCoroutine) create((CoroutineContextProvider) scope, (Continuation4) completion);
                Unit unit3 = Unit.INSTANCE;
                coroutine3.invokeSuspend(unit3);
                return unit3;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int kind = this.kind;
        // text serves as the empty suffix in kind 0 and as the fallback output directory in the
        // default kind; debuggerFlag is the value used when a debugger is detected.
        String text = "";
        DrawPass drawPass = null;
        int debuggerFlag = 1;
        switch (kind) {
            case 0:
                {
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    SdkHelpers.throwOnFailure(result);
                    OcclusionRenderer occlusionRenderer = (OcclusionRenderer) this.first;
                    UXCamBlur blur = (UXCamBlur) (UXCamOcclusion) this.second;
                    float blurRadius = blur.getBlurRadius();
                    Activity activity = (Activity) this.third;
                    // The blur radius is converted to pixels for the activity before the bitmap
                    // and occlusion config go to the blur engine.
                    float radiusPx = OcclusionRenderer.dpToPx(blurRadius, activity);
                    BlurResult blurResult = occlusionRenderer.blurEngine.blurBitmap(activity, (Bitmap) this.fourth, radiusPx, occlusionRenderer.occlusionConfig);
                    // A result scale below 1.0, such as 0.5, appends +downscale to the method
                    // name; a scale of 1.0 leaves the name unchanged.
                    String method = new StringBuilder().append(blurResult.method).append(blurResult.scale < 1.0F ? "+downscale" : text).toString();
                    CaptureHelper diagnosticsLogger = occlusionRenderer.diagnosticsLogger;
                    String details = "radius=" + blur.getBlurRadius() + ", method=" + method;
                    // getClass throws NullPointerException if the renderer has no diagnostics
                    // logger.
                    diagnosticsLogger.getClass();
                    Preconditions.checkParameterNotNull(details, "details");
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    CaptureOptions captureOptions = (CaptureOptions) this.fourth;
                    RequestItem request = (RequestItem) this.second;
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    SdkHelpers.throwOnFailure(result);
                    View view = ((ViewRootData) this.first).view;
                    ViewGroup viewGroup;
                    // Only a ViewGroup root takes part in the draw-count lookup below; any other
                    // view skips it.
                    if (view instanceof ViewGroup) {
                        viewGroup = (ViewGroup) view;
                    } else {
                        viewGroup = null;
                    }
                    if (viewGroup != null) {
                        // The lock manager is reached only when the strategy holder is a
                        // ChainedStrategyHolder. ensureManager runs before getManager, and a null
                        // manager counts as 0 draws.
                        ChainedStrategyHolder binding = captureOptions.getStrategyHolder() instanceof ChainedStrategyHolder ? (ChainedStrategyHolder) captureOptions.getStrategyHolder() : null;
                        if (binding != null) {
                            FrameLockManager lockManager = binding.lockManager;
                            lockManager.getClass();
                            lockManager.ensureManager(viewGroup);
                            OverlayDrawable drawable = lockManager.getManager(viewGroup);
                            int drawCount = drawable != null ? drawable.drawCount : 0;
                            new Integer(drawCount);
                        }
                    }
                    Surface surface = request.surface;
                    CopySource frameSource;
                    // On API 34 and above, an attached view is captured from its own window.
                    // Otherwise the request's surface is used only if it is still valid, and with
                    // no usable surface the frame source stays null.
                    if (Build.VERSION.SDK_INT >= 34 && view.isAttachedToWindow()) {
                        frameSource = new ViewWindowSource(view);
                    } else if (surface != null) {
                        if (!surface.isValid()) {
                            surface = null;
                        }
                        if (surface != null) {
                            frameSource = new SurfaceSource(surface);
                        } else {
                            frameSource = null;
                        }
                    } else {
                        frameSource = null;
                    }
                    Rect rect;
                    // A window source needs the view's window-relative bounds: location (10, 20)
                    // with a size of 100 by 50 gives Rect(10, 20, 110, 70). Other sources use the
                    // request's bounds.
                    if (frameSource instanceof ViewWindowSource) {
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        int left = location[0];
                        int top = location[1];
                        int right = view.getWidth() + left;
                        int windowY = location[1];
                        int bottom = view.getHeight() + windowY;
                        rect = new Rect(left, top, right, bottom);
                    } else {
                        rect = request.bounds;
                    }
                    // A draw pass is built only when a frame source exists and the strategy holder
                    // is a DrawPassFactory; if creation throws, drawPass stays null and the result
                    // is still returned.
                    if (frameSource != null) {
                        try {
                            CaptureStrategyHolder provider = captureOptions.getStrategyHolder();
                            DrawPassFactory factory;
                            if (provider instanceof DrawPassFactory) {
                                factory = (DrawPassFactory) provider;
                            } else {
                                factory = null;
                            }
                            if (factory != null) {
                                drawPass = factory.create(captureOptions, request.id);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    int width = view.getWidth();
                    int height = view.getHeight();
                    // The result always carries the view's current size, even when the frame
                    // source and draw pass are null.
                    return new BackgroundRenderResult(frameSource, rect, width, height, drawPass);
                }
            case 2:
                {
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    SdkHelpers.throwOnFailure(result);
                    OverlayCapturer host = (OverlayCapturer) this.first;
                    // The holder's value must be a List of overlays. The Canvas wraps the same
                    // bitmap that is passed alongside it, so the drawing lands in that bitmap.
                    List overlays = (List) ((SerializableHolder) this.second).value;
                    Bitmap bitmap = (Bitmap) this.fourth;
                    Bitmap canvasBitmap = (Bitmap) this.fourth;
                    Canvas canvas = new Canvas(canvasBitmap);
                    ViewBounds bounds = (ViewBounds) this.third;
                    // The overlays are drawn using the width, height and left/top offset of the
                    // bounds.
                    host.drawOverlays(overlays, bitmap, canvas, bounds.width, bounds.height, bounds.left, bounds.top);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    SdkHelpers.throwOnFailure(result);
                    // The view root is searched on its own. The collected surface targets are the
                    // result of this kind.
                    return ((OverlayCapturer) this.first).collectSurfaceTargets(java.util.Collections.singletonList((ClassifiedViewRoot) this.second), (ViewFinder) this.third, (Function2) this.fourth);
                }
            default:
                {
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    SdkHelpers.throwOnFailure(result);
                    SessionTracker shared = SessionTracker.instance;
                    // The session sender is the CaptureLoop held in SessionTracker's lazy value;
                    // its recorder receives all of the start state below.
                    CaptureLoop sessionSender = (CaptureLoop) SessionTracker.getInstance().sessionSenderLazy.getValue();
                    RecorderConfig sessionContext = (RecorderConfig) this.second;
                    CachedSnapshot anchor = (CachedSnapshot) this.fourth;
                    sessionSender.getClass();
                    Preconditions.checkParameterNotNull(sessionContext, "sessionContext");
                    // When the anchor's session id differs from the context's local id, the
                    // mismatch is only logged (with verbose and debug logging on) and nothing is
                    // started.
                    if (!Preconditions.areEqual(anchor.sessionId, sessionContext.localSessionId)) {
                        Verbose.LogTag defaultTag = Verbose.LogTag.DEFAULT;
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            // Each logging call is wrapped so that a logging failure prints a
                            // stack trace instead of aborting the start.
                            try {
                                Verbose.Companion.logInternal("[RECORDING_SESSION_START] Anchor sessionId mismatch: anchor="
                                        + anchor.sessionId + ", context=" + sessionContext.localSessionId, Verbose.LogLevel.ERROR, defaultTag);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Verbose.LogTag defaultTag = Verbose.LogTag.DEFAULT;
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.Companion.logInternal("[RECORDING_SESSION_START] local=" + sessionContext.localSessionId + " anchorNs="
                                        + anchor.timestamp + " anchorRealtimeMs=" + anchor.anchorRealtimeMs, Verbose.LogLevel.DEBUG, defaultTag);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ScreenRecorder recorder = sessionSender.recorder;
                        CallbackAdapter startMessage = new CallbackAdapter(12, sessionContext, anchor);
                        Verbose.LogTag recordingTag = Verbose.LogTag.SCREEN_RECORDING;
                        Verbose.debugD(startMessage, recordingTag);
                        // The recorder takes the new context before the cache step, the state
                        // reset and the output directory setup below.
                        recorder.sessionContext = sessionContext;
                        // With local caching, a task for the session id and directory goes to the
                        // uploader's scheduler. Either way, a StartContextMessage tagged 0 or 1 is
                        // logged.
                        if (sessionContext.cacheLocally) {
                            SessionUploader uploader = SessionUploader.getInstance();
                            String sessionId = sessionContext.localSessionId;
                            File sessionDir = sessionContext.sessionDir;
                            uploader.scheduler.execute(new TaskRunnable3(uploader, sessionId, sessionDir, 21));
                            Verbose.debugD(new StartContextMessage(sessionContext, 0), recordingTag);
                        } else {
                            Verbose.debugD(new StartContextMessage(sessionContext, 1), recordingTag);
                        }
                        try {
                            CrashSession crashSession = sessionContext.crashSession;
                            // Stop flags and the last error are cleared for each start. The start
                            // latch, with a count of 1, exists only when the crash session is
                            // enabled.
                            recorder.stopRequested = false;
                            recorder.stopCompleted = false;
                            recorder.lastError = null;
                            recorder.startLatch = crashSession.enabled ? new CountDownLatch(1) : null;
                            long anchorRealtimeMs = anchor.anchorRealtimeMs;
                            long anchorNs = anchor.timestamp;
                            try {
                                SessionTracker sharedTracker = SessionTracker.instance;
                                SessionTracker tracker = SessionTracker.getInstance();
                                EpochAnchor epochAnchor = tracker.epochAnchor;
                                // Double-checked creation under the tracker's lock: the second
                                // null check keeps two racing starts from installing two different
                                // anchors.
                                if (epochAnchor == null) {
                                    ReentrantLock lock = tracker.epochAnchorLock;
                                    lock.lock();
                                    try {
                                        epochAnchor = tracker.epochAnchor;
                                        if (epochAnchor == null) {
                                            epochAnchor = new EpochAnchor(12);
                                            tracker.epochAnchor = epochAnchor;
                                        }
                                    } finally {
                                        lock.unlock();
                                    }
                                }
                                ((AtomicLong) epochAnchor.updateCount).incrementAndGet();
                                ((AtomicReference) epochAnchor.anchorNs).set(anchorNs);
                            } catch (Exception e) {
                                // A failure here is reported with its site and message and then
                                // logged, and the start continues.
                                HashMap hashMap = new HashMap<>();
                                String eventName = "[ #event# ]".replace("#event#", "EXCEPTION");
                                hashMap.put("site_of_error",
                                        "ServiceHandler::doStartUxcamServiceInternal()::sessionEpochAnchor");
                                hashMap.put("reason", e.getMessage());
                                SdkHelpers.logError(eventName, hashMap);
                                Verbose.debugE(new FailureMessage(7, e), Verbose.LogTag.SCREEN_RECORDING);
                            }
                            try {
                                // Without a lifecycle manager, the start is recorded with an
                                // epoch of 0.
                                long elapsed = LifecycleManager.instance != null ? LifecycleManager.instance.epoch.get() : 0L;
                                SessionTracker sharedTracker = SessionTracker.instance;
                                // The timeline records the start with the session id, the elapsed
                                // epoch and the anchor's realtime; a failure is logged and does
                                // not stop the start.
                                SessionTracker.getInstance().getTimelineProvider().recordStart(sessionContext.localSessionId, elapsed, anchorRealtimeMs);
                            } catch (Exception e) {
                                Verbose.debugE(new FailureMessage(8, e), Verbose.LogTag.SCREEN_RECORDING);
                            }
                            // reset runs before the output directory is read, so the shared
                            // sessionPath and recorder.outputPath both get the new directory.
                            recorder.reset();
                            AppContextHolder.sessionPath = recorder.getOutputDirectory();
                            recorder.outputPath = AppContextHolder.sessionPath;
                            CheckpointManager.getInstance().start(sessionContext.localSessionId);
                            SessionTracker.getInstance().setupType = sessionContext.settings.logLevel;
                            SessionTracker.getInstance().getNetworkConfig().startSessionLog(sessionContext);
                            SessionTracker sharedTracker = SessionTracker.instance;
                            SettingsFlags settingsFlags = SessionTracker.getInstance().settingsFlags;
                            // A negative file index means no data file exists yet, so one is
                            // created as data.zip or data.txt depending on zipData.
                            if (settingsFlags.fileIndex < 0) {
                                DataFileWriter.create(settingsFlags.zipData ? "data.zip" : "data.txt");
                            }
                            // text becomes the recorder's output directory when there is one and
                            // otherwise stays empty; the resolved directory is created if missing.
                            String outputDirectory = recorder.getOutputDirectory();
                            if (outputDirectory != null) {
                                text = outputDirectory;
                            }
                            String resolvedPath = FileUtils.getPath(text);
                            File file = new File(resolvedPath);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // The stats task first runs immediately and then runs every 1000 ms on
                            // the recorder's own Timer.
                            if (settingsFlags.statsTimerEnabled) {
                                recorder.statsTimer = new Timer();
                                RecorderStatsTask statsTask = new RecorderStatsTask(recorder);
                                recorder.statsTimer.schedule(statsTask, 0L, 1000L);
                            }
                            ScreenActionRepository repository = SessionTracker.getInstance().getTimelineProvider();
                            // For a crash session, the ready callback runs at once if the notifier
                            // is already ready; otherwise it is registered to run later.
                            if (crashSession.enabled) {
                                AtomicReference notifierRef = ReadyNotifier.instanceRef;
                                ReadyNotifier notifier = StartupGate.get();
                                CallbackAdapter readyCallback = new CallbackAdapter(13, recorder, crashSession);
                                ErrorCallback callback = new ErrorCallback(readyCallback, 18);
                                if (notifier.ready.get()) {
                                    callback.invoke(notifier.value.get());
                                } else {
                                    notifier.addListener(callback);
                                }
                            }
                            // Saved metadata replaces the repository's metadata only when loading
                            // it returned a value.
                            JSONObject metadata = AppContextHolder.loadMetadata(recorder.outputPath);
                            if (metadata != null) {
                                repository.metadata = metadata;
                            }
                            // debugging is 1 when a debugger is connected or awaited and 0
                            // otherwise.
                            int debugging = !Debug.isDebuggerConnected() && !Debug.waitingForDebugger() ? 0 : debuggerFlag;
                            CaptureConfig3 captureConfiguration = SessionTracker.getInstance().captureConfig;
                            // The frame size is the session's video size.
                            if (sessionContext.videoConfig != null) {
                                captureConfiguration.width = sessionContext.videoConfig.width;
                                captureConfiguration.height = sessionContext.videoConfig.height;
                            }
                            // The encoder starts only when no debugger is involved, both
                            // dimensions are positive and no encoder exists yet.
                            if (debugging == 0 && captureConfiguration.width > 0 && captureConfiguration.height > 0 && recorder.encoder == null) {
                                recorder.startEncoder(captureConfiguration);
                            }
                            if (settingsFlags.writeFileLog) {
                                String logPath = FileUtils.getPath(text);
                                File logDirectory = new File(logPath);
                                // The file log sink writes into the same resolved output
                                // directory.
                                recorder.fileSink = new FileSink(logDirectory);
                            }
                            IntervalConfig gestureListener = (IntervalConfig) SessionTracker.getInstance().gestureListenerLazy.getValue();
                            gestureListener.getClass();
                            // With a positive interval, any previous job is cancelled before a new
                            // background coroutine is launched on a scope that uses IoDispatcher,
                            // so only one such job is kept.
                            if (gestureListener.interval > 0) {
                                ChildJobHandle job = gestureListener.job;
                                if (job != null) {
                                    job.cancel(null);
                                }
                                CoroutineDispatcher defaultDispatcher = DefaultDispatcher.INSTANCE;
                                gestureListener.job = AnalyticsUtils.launchCoroutine(AnalyticsUtils.newScopeWithJob(IoDispatcher.INSTANCE), null, new BackgroundTaskCoroutine(gestureListener, text, null, 14), 3);
                            }
                        } catch (Exception e) {
                            // Any setup failure logs and returns before the upload task below is
                            // scheduled.
                            Verbose.e(new UxCamLogHelper(9), Verbose.LogTag.DEFAULT);
                            return Unit.INSTANCE;
                        }
                        // The upload task is queued after a successful start; a failure to queue
                        // it is ignored.
                        try {
                            SessionUploader uploader = SessionUploader.getInstance();
                            uploader.scheduler.execute(new UploadTask(uploader, 3));
                        } catch (Exception ignored) {
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
