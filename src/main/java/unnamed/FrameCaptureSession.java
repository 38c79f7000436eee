package unnamed;

import kotlinx.coroutines.sync.Mutex;

/**
 * One capture pipeline (BackgroundTaskCoroutine kind 15): captures are serialised by the mutex,
 * frames come from the frame source and go to the processor, and frames that were missing are
 * counted in the telemetry.
 */
public final class FrameCaptureSession {
    public final Mutex mutex;
    public final FrameSource frameSource;
    public final EncodingTelemetry telemetry;
    public final FrameProcessor frameProcessor;

    public FrameCaptureSession(Mutex mutex, FrameSource frameSource, EncodingTelemetry telemetry, FrameProcessor frameProcessor) {
        this.mutex = mutex;
        this.frameSource = frameSource;
        this.frameProcessor = frameProcessor;
        this.telemetry = telemetry;
    }
}
