package unnamed;

import java.io.File;

/**
 * Ties a video encoder to its ScreenVideoController: an encoding error or a finished file goes
 * back to the controller, and a requested stop drains and releases the controller's encoder.
 */
public final class EncoderListener extends EncodingPipeline {
    public final ScreenVideoController controller;

    public EncoderListener(ScreenVideoController controller) {
        this.controller = controller;
    }

    /** The encoder failed; the controller ends the recording (an empty file is reported as such). */
    public void onError(Exception error) {
        this.controller.onEncodingFailed(error);
    }

    /**
     * The encoder wrote the video file: it is remuxed and encrypted as configured and handed to
     * the upload orchestrator, off the encoder's thread.
     */
    public void onFileReady(File file) {
        SessionUploadManager notifier = new SessionUploadManager(7, this, file);
        TaskRunnable postProcess = new TaskRunnable(this.controller.pool, file, this.controller.encoderConfig, notifier, 7);
        new Thread(postProcess, "VideoPostProcessor").start();
    }

    @Override
    public void drain(long stopTimeUs, ThreadInterruptState interruptState) {
        this.controller.stopRecording(stopTimeUs, interruptState);
    }

    @Override
    public void release() {
        this.controller.releaseEncoder();
    }
}
