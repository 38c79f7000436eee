/*
 * Builds and swaps recording pipelines for a session and guards one-time setup. initialize runs
 * the frame-capture factory once. createPipeline wires a frame channel, bitmap loader, bitmap
 * processor and request builder into a RecordingPipeline. restartPipeline installs that pipeline
 * in pipelineHolder's atomic reference and hands the replaced one to the holder's executor. The
 * lock serializes initialize and restartPipeline, but markReady reads the current pipeline without
 * it.
 */
package unnamed;

import android.os.SystemClock;

import com.uxcam.screenaction.log.Verbose;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

public final class RecordingPipelineManager {
    public final SessionState context;
    public EncodingTelemetry pipelineConfig;
    public final AvcEncoder pipelineHolder;
    public final SessionSink clock;
    public final ConfigState2 sessionStore;
    public final LifecycleManager timer;
    /**
     * Volatile so that the unlocked first check in initialize sees a value set by another thread.
     */
    public volatile boolean initialized;
    public final ReentrantLock lock;

    public RecordingPipelineManager(SessionState sessionState,
                                    ConfigState2 sessionStore,
                                    LifecycleManager timer,
                                    SessionSink clock) {
        this.context = sessionState;
        this.sessionStore = sessionStore;
        this.timer = timer;
        this.clock = clock;
        this.pipelineHolder = new AvcEncoder(6);
        this.lock = new ReentrantLock();
    }

    public RecordingPipeline createPipeline(FramePipelineConfig framePipelineConfig, long epoch, EncodingTelemetry encodingTelemetry) {
        // Overwritten on every call, so it reflects the last pipeline built, including one built
        // by restartPipeline.
        this.pipelineConfig = encodingTelemetry;
        SessionState sessionState = this.context;
        ConfigState2 sessionStore = this.sessionStore;
        RescaleHelper frameChannel = new RescaleHelper(sessionState, sessionStore);
        BitmapLoader issuePublisher = new BitmapLoader(frameChannel, this.sessionStore, encodingTelemetry, framePipelineConfig, this.clock);
        BridgeHelper bitmapProcessor = new BridgeHelper(framePipelineConfig, encodingTelemetry);
        CoroutineDispatcher dispatcher = DefaultDispatcher.INSTANCE;
        Preconditions.checkNotNullParameter(dispatcher, "dispatcher");
        // The builder carries the loader, processor, telemetry and default dispatcher in its url,
        // method, headers and body fields.
        RequestBuilder builder = new RequestBuilder(0);
        builder.url = issuePublisher;
        builder.method = bitmapProcessor;
        builder.headers = encodingTelemetry;
        builder.body = dispatcher;
        builder.tags = SdkHelpers.createDefault();
        RecordingPipeline pipeline = new RecordingPipeline(frameChannel, issuePublisher, builder, framePipelineConfig, epoch);
        // A pipeline that is not ready yet gets readyRequested set; markReady applies the same
        // rule to the pipeline currently installed.
        if (!pipeline.ready) {
            pipeline.readyRequested = true;
        }
        return pipeline;
    }

    public void initialize() {
        if (initialized) {
            return;
        }
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Second check under the lock: a thread that waited while another finished setup
            // returns here instead of invoking the factory again.
            if (initialized) {
                return;
            }
            try {
                ServiceFactory.FRAME_CAPTURE_FACTORY.invoke();
                // Set only after the factory returns, so a failure leaves it false and a later
                // call tries again.
                initialized = true;
            } catch (Exception e) {
                // The warning is logged only when both the verbose and the debug flags are on;
                // otherwise the failure is dropped.
                if ((Verbose.verboseEnabled)) {
                    if ((Verbose.debugEnabled)) {
                        Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
                        try {
                            Verbose.Companion.logInternal(
                                    "Failed to initialize recording infrastructure: " + e.getMessage(),
                                    Verbose.LogLevel.WARNING,
                                    logTag
                            );
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        } finally {
            lock.unlock();
        }
    }

    public void restartPipeline(EncodingTelemetry telemetryConfig, FramePipelineConfig pipelineConfig, boolean force) {
        AvcEncoder pipelineHolder = this.pipelineHolder;
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            // A new pipeline is built only when the reference reached through the bridge delegate
            // is empty or force is true; otherwise the call does nothing.
            if (((AtomicReference) ((AvcEncoder) ((BridgeHelper) pipelineHolder.bridge).delegate).pipelineRef).get() == null || force) {
                RecordingPipeline pipeline = createPipeline(pipelineConfig, this.timer.epoch.get(), telemetryConfig);
                SystemClock.uptimeMillis();
                // getAndSet swaps in the new pipeline and returns the previous one in a single
                // atomic step, so readers see either the old or the new pipeline.
                RecordingPipeline old = (RecordingPipeline) ((AtomicReference) pipelineHolder.pipelineRef).getAndSet(pipeline);
                if (old != null) {
                    ((ExecutorService) pipelineHolder.executor).submit(new DispatchRunnable(old, 28));
                }
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    public void markReady() {
        // Read without the lock, so this acts on whichever pipeline is installed at that moment;
        // an empty reference makes the call do nothing.
        RecordingPipeline pipeline = (RecordingPipeline) ((AtomicReference) this.pipelineHolder.pipelineRef).get();
        if (pipeline != null) {
            try {
                if (!pipeline.ready) {
                    pipeline.readyRequested = true;
                }
            } catch (Throwable t) {
                if ((Verbose.verboseEnabled)) {
                    if ((Verbose.debugEnabled)) {
                        Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
                        try {
                            Verbose.Companion.logInternal(
                                    "Failed to mark pipeline ready: " + t.getMessage(),
                                    Verbose.LogLevel.WARNING,
                                    logTag
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
