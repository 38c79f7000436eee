/*
 * Runs screen video recording for one session. startSession stores the session context and
 * listener once, then queues start work on a serialized executor. initializeRecording2 builds the
 * encoder settings, either from an explicit video config or from the measured screen and settings,
 * creates a frame sink and logs telemetry. It then tries encoder backends, falling back once per
 * failure, until a FrameScheduler starts and the executor moves from state 2 to 3. stopRecording
 * and the failure handlers end the session; the finished flag and markFinished's lock make the end
 * report happen once.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Log;

import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

public final class ScreenVideoController {
    /**
     * Executor whose state field drives encoder setup: initializeRecording2 keeps trying encoders
     * only while it is 2, and sets it to 3 under stateLock once capture starts.
     */
    public final SerializedExecutor stateMachine;
    /**
     * Set by whichever end path wins compareAndSet first (stopRecording, onEncodingFailed or
     * onPrepareFailed), so only that path reports the end of the recording.
     */
    public final AtomicBoolean finished;
    /**
     * Guards sessionContext and listener in startSession and failedRecording in markFinished.
     */
    public final Object lock;
    /**
     * Shared backend decision taken from ResizableBufferCache; its size is the selected backend
     * code and its data is the selector that produced it.
     */
    public final ResizableBuffer deviceInfo;
    public final ActionHub backendSelector;
    public final EventUtils encoderFactory;
    public final BridgeHelper pool;
    public RequestBuilder captureSession;
    /**
     * Volatile because stopRecording reads it without a lock while initializeRecording2 sets it
     * and releaseEncoder clears it.
     */
    public volatile FrameScheduler frameProcessor;
    /**
     * When true, each new FrameScheduler starts with its stopped flag already set.
     */
    public final AtomicBoolean boostEnabled = new AtomicBoolean(false);
    public final EncodingTelemetry telemetry;

    public RecorderConfig sessionContext;
    public ActionHub listener;
    /**
     * Start time handed to the FrameScheduler: the cached screen snapshot's timestamp, or 0 when
     * there is none.
     */
    public long baseTimestamp = 0L;
    /**
     * Current encoder backend code; EncoderBackends.ordinal maps it to the encoder class built in
     * initializeRecording2, and it is replaced by the fallback code on failure.
     */
    public int backend;
    public EncoderConfig2 encoderConfig;
    public FrameSink output;
    public VideoEncoder encoder;
    /**
     * First end result recorded by markFinished; later calls leave it unchanged.
     */
    public UploadDecider failedRecording;

    public ScreenVideoController() {
        EventUtils eventUtils = new EventUtils();
        // the backend decision is shared and created once under a lock
        ResizableBuffer backendDecision = ResizableBufferCache.instance;
        // Fast path without the lock once the shared decision exists.
        if (backendDecision == null) {
            ReentrantLock cacheLock = ResizableBufferCache.lock;
            cacheLock.lock();
            try {
                // Read again under the lock so that two constructors racing past the first null
                // check build only one decision.
                backendDecision = ResizableBufferCache.instance;
                if (backendDecision == null) {
                    ActionHub selector = new ActionHub(23);
                    int selectedBackend = selector.resolveBackend();
                    backendDecision = ResizableBufferCache.instance = new ResizableBuffer(selector, selectedBackend);
                }
            } finally {
                cacheLock.unlock();
            }
        }
        BridgeHelper bitmapFactory = new BridgeHelper(13);
        EncodingTelemetry telemetry = new EncodingTelemetry();
        this.stateMachine = new SerializedExecutor(new EncoderListener(this));
        this.finished = new AtomicBoolean(false);
        this.lock = new Object();
        this.encoderFactory = eventUtils;
        this.deviceInfo = backendDecision;
        // The selector is recovered from the shared decision, so every controller uses the same
        // selector.
        this.backendSelector = (ActionHub) this.deviceInfo.data;
        this.pool = bitmapFactory;
        this.telemetry = telemetry;
    }

    public final void startSession(RecorderConfig recordingSessionContext, ActionHub listener) {
        // An empty localSessionId is reported to the listener's error handler, and the method
        // returns without storing anything or queuing work.
        if (recordingSessionContext.localSessionId.isEmpty()) {
            IllegalArgumentException exception = new IllegalArgumentException("SessionContext with valid localSessionId is required");
            ((ErrorHandler) listener.errorHandler).onError((CrashSession) listener.session, exception);
            return;
        }
        synchronized (this.lock) {
            // Only the first session is accepted; any later call returns silently, even with a
            // different context.
            if (this.sessionContext != null) {
                return;
            }

            this.sessionContext = recordingSessionContext;
            this.listener = listener;
        }

        // Queues action 2 first, then runs the start task (kind 10, carrying this session) inside
        // a kind 8 task that runs exclusively on the executor.
        this.stateMachine.postOrRun(new ActionRunnable(this, 2));
        SerializedExecutor executor = this.stateMachine;
        TimeThresholdTask startTask = new TimeThresholdTask(10, this, recordingSessionContext);
        executor.runExclusive(new TimeThresholdTask(8, executor, startTask));
    }

    /**
     * A timestamp of 0 or more captures frames up to that time and finishes the encoder at it; a
     * negative timestamp flushes the frames and finishes at once. Any exception is logged and
     * recorded as the end result, once.
     */
    public final void stopRecording(long timestamp, ThreadInterruptState frameCallback) {
        try {
            if (this.frameProcessor != null) {
                if (timestamp >= 0L) {
                    FrameScheduler processor = this.frameProcessor;
                    processor.awaitResult(frameCallback, new CaptureUntilBody(processor, timestamp, null));
                } else {
                    FrameScheduler processor = this.frameProcessor;
                    processor.awaitResult(frameCallback, new FlushBody(processor, null, 3));
                }
            }

            VideoEncoder currentEncoder = this.encoder;
            // When an encoder exists, the method returns after asking it to finish and does not
            // touch finished here.
            if (currentEncoder != null) {
                if (timestamp >= 0L) {
                    currentEncoder.finishAt(timestamp);
                    return;
                }
                currentEncoder.finishEncoding2();
                return;
            }
            // With neither scheduler output nor encoder left to finish, the recording is ended
            // here with no file and no error, only if no other path has ended it.
            if (this.finished.compareAndSet(false, true)) {
                this.markFinished(null, null);
                return;
            }
        } catch (Exception error) {
            Verbose.debugE(new ErrorLogMessage(11, error), Verbose.LogTag.SCREEN_RECORDING);
            if (this.finished.compareAndSet(false, true)) {
                this.markFinished(null, error);
            }
        }
    }

    /**
     * Requires sessionContext set by startSession; otherwise reading localSessionId fails. Picks
     * the backend, builds encoderConfig, registers the recovery file, creates the output, then
     * loops over encoder backends until capture starts or setup gives up.
     */
    public final void initializeRecording2() {
        // The backend starts as the shared decision's size.
        this.backend = this.deviceInfo.size;
        RecorderConfig sessionContext = this.sessionContext;
        String sessionId = sessionContext.localSessionId;
        VideoSessionConfig config = sessionContext.videoConfig;
        // An explicit video config is used as given; otherwise the size comes from the layout
        // state or from the target resolution.
        if (config != null) {
            File outputFile = SdkHelpers.getVideoFile(sessionId);
            SessionTracker tracker = SessionTracker.instance;
            boolean navigationBoostEnabled = AppHelper.getCoordinator().settingsFlags.navigationBoostEnabled;
            EncoderConfig2 cfg = new EncoderConfig2();
            int width = cfg.width = config.width;
            int height = cfg.height = config.height;
            cfg.bitrate = config.bitrate;
            int frameRate = (int) config.fps;
            // The fps is truncated, then raised to at least 1: 0.5 becomes 0, which becomes 1.
            cfg.frameRate = frameRate < 1 ? 1 : frameRate;
            cfg.keyFrameInterval = config.iFrameIntervalSec;
            cfg.outputFile = outputFile;
            cfg.navigationBoostEnabled = navigationBoostEnabled;
            // Checked after copying, so a bad size throws before encoderConfig is assigned.
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Width and height must be positive");
            }

            this.encoderConfig = new EncoderConfig2(cfg);
            Verbose.debugD(new VideoPipelineStep(this, 8), Verbose.LogTag.SCREEN_RECORDING);
        } else {
            LayoutState2 layoutState = LayoutState2.getInstance();
            SessionTracker tracker = SessionTracker.instance;
            int targetResolution = AppHelper.getCoordinator().settingsFlags.targetResolution;
            // Resets the base width and measures again with an empty Rect at the target resolution
            // before reading cropWidth and height.
            layoutState.baseWidth = -1;
            layoutState.update(new Rect(), targetResolution);
            layoutState.ready = true;
            int screenWidth = LayoutState2.getInstance().cropWidth;
            int screenHeight = LayoutState2.getInstance().height;
            if (screenWidth <= 0 || screenHeight <= 0) {
                // no measured screen size: derive a 9:16 size from the configured resolution
                int shortSide = Math.max(1, AppHelper.getCoordinator().settingsFlags.targetResolution);
                // For a target of 720 the long side is round(720 * 16 / 9) = 1280, and both sides
                // are then aligned.
                int longSide = Math.max(1, Math.round(shortSide * 16.0F / 9.0F));
                screenWidth = AppContextHolder.alignSize(shortSide);
                screenHeight = AppContextHolder.alignSize(longSide);
            }

            int width = AppContextHolder.alignSize(screenWidth);
            int height = AppContextHolder.alignSize(screenHeight);
            // captureInterval is a period in milliseconds: 250 gives round(1000 / 250) = 4 fps,
            // and any value of 0 or less gives 1 fps.
            int frameRate = AppHelper.getCoordinator().settingsFlags.captureInterval > 0
                    ? Math.max(1, Math.round(1000.0F / AppHelper.getCoordinator().settingsFlags.captureInterval))
                    : 1;
            File file = SdkHelpers.getVideoFile(sessionId);
            EncoderConfig2 cfg = new EncoderConfig2();
            cfg.width = width;
            cfg.height = height;
            // bitrate scaled from 150000 at 320x480
            cfg.bitrate = (int) (Math.sqrt((double) (width * height) / 153600) * 150000);
            cfg.frameRate = frameRate;
            // The keyframe interval is 100 divided by the fps, kept between 1 and 10: 4 fps gives
            // 25, capped to 10; 20 fps gives 5.
            cfg.keyFrameInterval = Math.min(10,
                    Math.max(1, 100 / Math.max(1, AppHelper.getCoordinator().settingsFlags.captureInterval > 0
                            ? Math.max(1, Math.round(1000.0F / AppHelper.getCoordinator().settingsFlags.captureInterval))
                            : 1)));
            cfg.outputFile = file;
            cfg.navigationBoostEnabled = AppHelper.getCoordinator().settingsFlags.navigationBoostEnabled;
            if (cfg.width <= 0 || cfg.height <= 0) {
                throw new IllegalArgumentException("Width and height must be positive");
            }

            // The output file check exists only on this path; the explicit-config path does not
            // make it.
            if (cfg.outputFile == null) {
                throw new IllegalArgumentException("Output file must be specified");
            }

            this.encoderConfig = new EncoderConfig2(cfg);
            Verbose.debugD(new ScreenLogMessage(4), Verbose.LogTag.SCREEN_RECORDING);
        }

        EncoderConfig2 current = this.encoderConfig;
        // The recovery video is registered only when an app context is present.
        if (current != null && AppContextHolder.context != null) {
            File recoveryFile = current.outputFile;
            File protectedFile;
            int fileMode;
            // With the crash_safe_video flag on and a protected copy available, that copy is
            // registered with mode 1; otherwise the original file with mode 2.
            if (FeatureFlags.isEnabled("crash_safe_video") && (protectedFile = FileUtils.protectFile(recoveryFile)) != null) {
                fileMode = 1;
            } else {
                protectedFile = recoveryFile;
                fileMode = 2;
            }

            AppHelper.updateRecoveryVideo(sessionId, this.sessionContext.backendSessionId, protectedFile, false, fileMode, current.navigationBoostEnabled);
        }

        // The output must exist before the loop, since each encoder is built around it.
        this.output = this.createOutput();
        EncodingTelemetry sessionTelemetry = this.telemetry;
        int startBackend = this.backend;
        Log.d("EncodingTelemetry", "recordSessionStart: backend=".concat(Builders.displayName(startBackend)));
        sessionTelemetry.selectedBackend = startBackend;
        sessionTelemetry.sessionStartMillis = System.currentTimeMillis();
        HashMap<String, String> startMap = new HashMap<>();
        String startEvent = "[ #event# ]".replace("#event#", "Encoding Session Started");
        startMap.put("site_of_error", "EncodingTelemetry::recordSessionStart()");
        startMap.put("backend", Builders.displayName(startBackend));
        SdkHelpers.logInfo(startEvent, startMap);
        TelemetryEvent startedEvent = new TelemetryEvent(0);
        startedEvent.eventName = startedEvent.eventName.replace("#event#", "Video Recording Started");
        startedEvent.put("site_of_error", "ScreenVideoController::initializeRecording()");
        startedEvent.put("backend", Builders.displayName(this.backend));
        startedEvent.put("width", String.valueOf(this.encoderConfig.width));
        startedEvent.put("height", String.valueOf(this.encoderConfig.height));
        startedEvent.put("frame_rate", String.valueOf(this.encoderConfig.frameRate));
        startedEvent.put("bitrate", String.valueOf(this.encoderConfig.bitrate));
        startedEvent.send(1);
        ScreenMetrics metrics = ScreenMetrics.instance;
        CachedSnapshot snapshot;
        if (metrics != null) {
            snapshot = metrics.cachedSnapshot;
        } else {
            snapshot = null;
        }

        // Frames are timed from the snapshot time, or from 0 when no snapshot is cached.
        this.baseTimestamp = snapshot != null ? snapshot.timestamp : 0L;

        // Each pass builds an encoder for the current backend. On success it starts a
        // FrameScheduler and leaves the loop. On failure it logs, releases and then stops, or
        // switches to the fallback backend with a fresh output and tries again. The loop ends
        // early once the executor leaves state 2.
        while (this.stateMachine.state == 2) {
            Exception prepareException;
            try {
                int currentBackend = this.backend;
                EncoderConfig2 encoderSettings = this.encoderConfig;
                FrameSink frameSink = this.output;
                EncodingTelemetry encoderTelemetry = this.telemetry;
                int ordinal = EncoderBackends.ordinal(currentBackend);
                VideoEncoder newEncoder;
                // Ordinals 0, 1 and 2 select DefaultVideoEncoder, AlternateVideoEncoder and
                // VideoEncoder2. Any other ordinal throws, and that is caught below like any other
                // setup failure.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            String message = "Unknown encoder backend: ".concat(Builders.constantName(currentBackend));
                            throw new IllegalArgumentException(message);
                        }
                        newEncoder = new VideoEncoder2(encoderSettings, frameSink, encoderTelemetry);
                    } else {
                        newEncoder = new AlternateVideoEncoder(encoderSettings, frameSink, encoderTelemetry);
                    }
                } else {
                    newEncoder = new DefaultVideoEncoder(encoderSettings, frameSink, encoderTelemetry);
                }
                this.encoder = newEncoder;
                newEncoder.start();
                // The listener is attached only after start returns, so an encoder whose start
                // throws never gets one.
                this.encoder.setListener(new EncoderListener(this));
                prepareException = null;
            } catch (Exception error) {
                prepareException = error;
            }

            // 3 is the one fallback backend code; it becomes 0 below when the failed backend has
            // no fallback.
            int fallbackBackend = 3;
            if (prepareException == null) {
                FrameSink frameSink = this.output;
                VideoEncoder startedEncoder = this.encoder;
                int frameRate = this.encoderConfig.frameRate;
                long startTimestamp = this.baseTimestamp;
                ThrottleState throttleState;
                try {
                    SessionTracker tracker = SessionTracker.instance;
                    // A boost setting gives a throttle of (true, 2, 1000000000); otherwise, or if
                    // reading the settings throws, the default throttle is used.
                    throttleState = AppHelper.getCoordinator().settingsFlags.navigationBoostEnabled
                            ? new ThrottleState(true, 2, 1000000000L)
                            : ThrottleState.DEFAULT_STATE;
                } catch (Throwable error) {
                    throttleState = ThrottleState.DEFAULT_STATE;
                }

                FrameScheduler newProcessor = new FrameScheduler(frameSink, startedEncoder, frameRate, startTimestamp, throttleState);
                SerializedExecutor executor = this.stateMachine;
                synchronized (executor.stateLock) {
                    // only start capturing if the recording was not stopped meanwhile
                    if (executor.state == 2) {
                        this.frameProcessor = newProcessor;
                        if (this.boostEnabled.get()) {
                            // The scheduler is still assigned and launched when boost is on, only
                            // with stopped already true.
                            newProcessor.stopped.set(true);
                        }

                        // This throw happens outside the setup try, so it leaves the method
                        // instead of starting a fallback.
                        if (newProcessor.frameRate <= 0) {
                            throw new IllegalArgumentException("Frame rate must be positive");
                        }

                        // The compareAndSet launches the warmup coroutine at most once per
                        // scheduler.
                        if (newProcessor.started.compareAndSet(false, true)) {
                            newProcessor.warmupJob = Coroutines2.launchCoroutine(newProcessor.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new FrameEncodeBody(newProcessor, null));
                        }

                        executor.state = 3;
                    }
                }
                // Leaves the loop even when the state had moved on meanwhile; the new scheduler is
                // then not kept.
                break;
            }

            EncodingTelemetry failureTelemetry = this.telemetry;
            int failedBackend = this.backend;
            String failureMessage = prepareException.getMessage();
            // Failures are counted across all attempts, and the running total is logged with each
            // one.
            failureTelemetry.failureCount.incrementAndGet();
            Log.d("EncodingTelemetry",
                    "recordEncodingFailure: backend=" + Builders.displayName(failedBackend) + ", reason=" + failureMessage + ", totalFailures="
                    + failureTelemetry.failureCount.get());
            HashMap<String, String> failureMap = new HashMap<>();
            String failureEvent = "[ #event# ]".replace("#event#", "Encoding Failure");
            failureMap.put("site_of_error", "EncodingTelemetry::recordEncodingFailure()");
            failureMap.put("failed_backend", Builders.displayName(failedBackend));
            failureMap.put("reason", failureMessage);
            failureMap.put("total_failures", String.valueOf(failureTelemetry.failureCount.get()));
            SdkHelpers.logError(failureEvent, failureMap);

            // An error while releasing is only logged, so the failure handling still goes on.
            try {
                this.releaseEncoder();
            } catch (Exception error) {
                Verbose.debugW(new ScreenLogMessage(3), Verbose.LogTag.SCREEN_RECORDING);
            }

            // A stop that came in during the attempt ends the recording as an encoding failure
            // instead of falling back.
            if (this.stateMachine.state != 2) {
                this.onEncodingFailed(prepareException);
                break;
            }

            // only the first two backends have a fallback
            int failedOrdinal = EncoderBackends.ordinal(this.backend);
            // For example, a failed ordinal 2 sets the fallback to 0, and onPrepareFailed ends the
            // setup.
            if (failedOrdinal != 0 && failedOrdinal != 1) {
                fallbackBackend = 0;
            }

            if (fallbackBackend == 0) {
                this.onPrepareFailed(prepareException);
                break;
            }

            EncodingTelemetry fallbackTelemetry = this.telemetry;
            int fromBackend = this.backend;
            fallbackTelemetry.fallbackBackend = fallbackBackend;
            fallbackTelemetry.fallbackCount.incrementAndGet();
            Log.d("EncodingTelemetry",
                    "recordFallbackActivated: from=" + Builders.displayName(fromBackend) + "" + Builders.displayName(fallbackBackend)
                    + ", totalFallbacks=" + fallbackTelemetry.fallbackCount.get());
            HashMap<String, String> fallbackMap = new HashMap<>();
            String fallbackActivatedEvent = "[ #event# ]".replace("#event#", "Fallback Encoder Activated");
            fallbackMap.put("site_of_error", "EncodingTelemetry::recordFallbackActivated()");
            fallbackMap.put("from_backend", Builders.displayName(fromBackend));
            fallbackMap.put("to_backend", Builders.displayName(fallbackBackend));
            fallbackMap.put("total_fallbacks", String.valueOf(fallbackTelemetry.fallbackCount.get()));
            SdkHelpers.logWarning(fallbackActivatedEvent, fallbackMap);
            HashMap<String, String> attemptMap = new HashMap<>();
            String attemptEvent = "[ #event# ]".replace("#event#", "Encoder Failed - Attempting Fallback");
            attemptMap.put("site_of_error", "ScreenVideoController::prepareEncoder()");
            attemptMap.put("failed_backend", Builders.displayName(this.backend));
            attemptMap.put("fallback_backend", Builders.displayName(fallbackBackend));
            attemptMap.put("error", prepareException.getMessage());
            SdkHelpers.logWarning(attemptEvent, attemptMap);
            // Clears any pending interrupt status on this thread before the next backend is tried.
            Thread.interrupted();
            this.backend = fallbackBackend;
            // A new output is needed because releaseEncoder has cleared the old one.
            this.output = this.createOutput();
        }
    }

    /**
     * Releases the encoder if there is one, otherwise only the bare output. The finally block
     * clears encoder, frameProcessor and output even when release throws.
     */
    public final void releaseEncoder() {
        try {
            VideoEncoder currentEncoder = this.encoder;
            if (currentEncoder != null) {
                currentEncoder.release();
            } else {
                FrameSink currentOutput = this.output;
                if (currentOutput != null) {
                    currentOutput.release();
                }
            }
        } finally {
            this.encoder = null;
            this.frameProcessor = null;
            this.output = null;
        }
    }

    /**
     * Needs encoderConfig to be set. Returns a SessionUploadManager bound to the current upload
     * pipeline's request builder. With no pipeline, no builder or any exception, it logs and
     * returns a ReferenceHolder sized from encoderConfig.
     */
    public final FrameSink createOutput() {
        RequestBuilder session = null;
        // Cleared first, so a builder from an earlier call is never used by onEncodingFailed after
        // a failed lookup.
        this.captureSession = null;
        try {
            SessionTracker tracker = SessionTracker.instance;
            SessionTracker coordinator = AppHelper.getCoordinator();
            ConfigState2 eventBuffer = coordinator.getEventBuffer();
            RecordingPipelineManager uploadPipelineManager = coordinator.getUploadManager();
            RecordingPipeline snapshot = (RecordingPipeline) uploadPipelineManager.pipelineHolder.pipelineRef.get();
            if (snapshot != null) {
                session = snapshot.requestBuilder;
            }

            if (session != null) {
                uploadPipelineManager.markReady();
                // Stored so that onEncodingFailed can read the missed-capture counts from it
                // later.
                this.captureSession = session;
                EncodingTelemetry telemetry = this.telemetry;
                int width = this.encoderConfig.width;
                return new SessionUploadManager(eventBuffer, telemetry, session);
            }

            Verbose.debugW(new ScreenLogMessage(5), Verbose.LogTag.SCREEN_RECORDING);
        } catch (Exception error) {
            Verbose.debugE(new ScreenLogMessage(6), Verbose.LogTag.SCREEN_RECORDING);
        }

        EncoderConfig2 config = this.encoderConfig;
        return new ReferenceHolder(config.width, config.height);
    }

    /**
     * Runs only if no other end path has won finished. Marks the video missing, closes telemetry
     * with no duration, and reports the error to the crash session, then ends the recording.
     */
    public final void onEncodingFailed(Exception error) {
        if (finished.compareAndSet(false, true)) {
            AppHelper.markVideoMissing(sessionContext.localSessionId);
            telemetry.recordSessionComplete(0L, false);
            if (error instanceof EmptyFileError) {
                CrashSession session = sessionContext.crashSession;
                String message = error.getMessage();
                RequestBuilder builder = captureSession;
                CaptureSummary summary;
                if (builder != null) {
                    BitmapLoader loader = (BitmapLoader) builder.url;
                    int missedCount = loader.missedCount.get();
                    ConcurrentHashMap<?, ?> missed = loader.missedByReason;
                    // Copies each AtomicInteger into a plain map, so the summary holds the counts
                    // as they were at this moment.
                    LinkedHashMap<Object, Integer> counts = new LinkedHashMap<>(CollectionUtils.mapCapacity(missed.size()));
                    for (Map.Entry<?, ?> entry : missed.entrySet()) {
                        counts.put(entry.getKey(), ((AtomicInteger) entry.getValue()).get());
                    }
                    summary = new CaptureSummary(missedCount, counts);
                } else {
                    summary = null;
                }

                // An empty file with no recorded misses is reported with reason code 6. Otherwise
                // the error is reported, with the miss map added when a summary exists, for
                // example "msg; missed captures {r=3}".
                if (summary != null && summary.missedCount <= 0 && summary.missedByReason.isEmpty()) {
                    session.reportReason(HashCombiner.forCode(6));
                } else {
                    if (summary != null) {
                        message = message + "; missed captures " + summary.missedByReason;
                    }

                    session.reportError(message);
                }
            } else {
                sessionContext.crashSession.reportError(error.getMessage());
            }

            HashMap<String, String> map = new HashMap<>();
            String event = "[ #event# ]".replace("#event#", "Video Encoding Failed - No Fallback");
            map.put("site_of_error", "ScreenVideoController::recordVideoEncodingFailure()");
            int currentBackend = this.backend;
            // Backend code 0 is logged as "unknown".
            map.put("backend", currentBackend != 0 ? Builders.displayName(currentBackend) : "unknown");
            map.put("error", error.getMessage());
            SdkHelpers.logError(event, map);
            Verbose.debugE(new ScreenLogMessage(2), Verbose.LogTag.SCREEN_RECORDING);
            // Ends with no file and no error object, even though this is a failure path.
            markFinished(null, null);
        }
    }

    public final void onPrepareFailed(Exception error) {
        // The stop is requested before the finished check, so it is sent even when another path
        // has already ended the recording.
        stateMachine.requestStop(-1L, false);
        if (finished.compareAndSet(false, true)) {
            AppHelper.markVideoMissing(sessionContext.localSessionId);
            TelemetryEvent event = new TelemetryEvent(0);
            event.setSite("ScreenVideoController::prepareEncoder()");
            event.put("reason", "Video preparation failed");
            event.put("last_error", error.getMessage());
            event.send(2);
            telemetry.recordSessionComplete(0L, false);
            markFinished(null, error);
        }
    }

    /**
     * The first caller's file and error become failedRecording, and later calls do not replace
     * them. Action 2 is posted on every call.
     */
    public final void markFinished(File videoFile, Exception error) {
        synchronized (lock) {
            if (failedRecording == null) {
                failedRecording = new UploadDecider(videoFile, error, 10, false);
            }
        }

        stateMachine.postOrRun(new ActionRunnable(this, 2));
    }
}
