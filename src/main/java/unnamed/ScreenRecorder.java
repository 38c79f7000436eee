package unnamed;

import java.util.Timer;
import java.util.concurrent.CountDownLatch;

/**
 * The screen recorder of the recording service (CaptureLoop.recorder): the session it records,
 * its stop flags and last error, the latch a crash-session start waits on, the output folder, the
 * stats timer, the file log and the video encoder (a ScreenVideoController) it starts for the
 * session. Errors of the session's video come back to it as the recording listener's handler.
 */
public final class ScreenRecorder implements ErrorHandler {
    public volatile RecorderConfig sessionContext;
    public volatile boolean stopRequested;
    public volatile boolean stopCompleted;
    public volatile Throwable lastError;
    public volatile CountDownLatch startLatch;
    public volatile String outputPath;
    public Timer statsTimer;
    public FileSink fileSink;
    public volatile ScreenVideoController encoder;
    /** The capture settings the encoder was started with. */
    public volatile CaptureConfig3 captureConfig;

    /**
     * Drops what an earlier session left: the stats timer is cancelled, the file log closed, and
     * the encoder and output folder are cleared. The session context, stop flags and latch stay.
     */
    public final void reset() {
        Timer timer = this.statsTimer;
        if (timer != null) {
            timer.cancel();
        }
        this.statsTimer = null;
        FileSink sink = this.fileSink;
        if (sink != null) {
            sink.close();
        }
        this.fileSink = null;
        this.encoder = null;
        this.outputPath = null;
    }

    /** The recording's output folder: outputPath, else the session's folder; null when neither is known. */
    public final String getOutputDirectory() {
        if (this.outputPath != null) {
            return this.outputPath;
        }
        RecorderConfig context = this.sessionContext;
        return context != null && context.sessionDir != null ? context.sessionDir.getAbsolutePath() : null;
    }

    /**
     * Starts the video encoder for the session with the given capture settings: a new
     * ScreenVideoController records the session, and reports its errors back to this recorder.
     */
    public final void startEncoder(CaptureConfig3 config) {
        RecorderConfig context = this.sessionContext;
        this.captureConfig = config;
        // Frames are captured for this session from now on.
        AppHelper.getCoordinator().getConfigState().captureTarget = context;
        ScreenVideoController controller = new ScreenVideoController();
        this.encoder = controller;
        controller.startSession(context, new ActionHub(this, context.crashSession));
    }

    /** A video error: kept as the last error, and a start waiting on the latch is let go. */
    @Override
    public void handle(Throwable error) {
        this.lastError = error;
        CountDownLatch latch = this.startLatch;
        if (latch != null) {
            latch.countDown();
        }
    }
}
