/*
 * Runs on a display frame to pixel-copy a window into a bitmap, resuming a pending continuation
 * with the outcome. When scroll checking is enabled, it first compares the current scroll offsets
 * with those stored in scrollState. While content still moves and the wait window is open, it
 * reposts a capture runnable instead of copying. PixelCopyResultHandler gets the same
 * continuation, counter and holder to handle the copy result. Scheduling failures are retried
 * after a delay while the attempt counter is below 3, and are then reported as a failed payload.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.Window;

import java.util.Map;

public final class FrameSyncTask implements Choreographer.FrameCallback {
    public final Continuation3 continuation;
    public final OverlayCapturer capturer;
    public final MemoryBlock scrollState;
    public final CaptureOptions options;
    public final long startTimeMillis;
    /**
     * Shared counter that is read here for the retry decision and the delay, but is not changed in
     * this class.
     */
    public final IntHolder attempts;
    public final SerializableHolder postFrameTask;
    public final Window window;
    public final Bitmap bitmap;

    public FrameSyncTask(Continuation3 continuation, OverlayCapturer capturer, MemoryBlock scrollState, CaptureOptions options, long startTimeMillis, IntHolder attempts, SerializableHolder postFrameTask, Window window, Bitmap bitmap) {
        this.continuation = continuation;
        this.capturer = capturer;
        this.scrollState = scrollState;
        this.options = options;
        this.startTimeMillis = startTimeMillis;
        this.attempts = attempts;
        this.postFrameTask = postFrameTask;
        this.window = window;
        this.bitmap = bitmap;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        SerializableHolder serializableHolder = this.postFrameTask;
        IntHolder intHolder = this.attempts;

        OverlayCapturer overlayCapturer = this.capturer;

        CaptureConfig2 captureConfig2 = overlayCapturer.getConfig();

        Continuation3 continuation = this.continuation;

        // If the continuation is no longer active, the frame callback does nothing.
        if (continuation.isActive()) {
            try {
                if (captureConfig2.scrollCheckEnabled) {

                    long uptimeMillis = SystemClock.uptimeMillis();

                    MemoryBlock scrollState = this.scrollState;
                    // Time since the stored offsets were sampled, which is the interval over which
                    // maxDisplacement judges movement.
                    long currentTimeMillis = uptimeMillis - scrollState.timestamp;

                    // Ensure it's at least 1 ms

                    currentTimeMillis = currentTimeMillis < 1L ? 1L : currentTimeMillis;

                    Map offsets;
                    try {
                        offsets = overlayCapturer.collectScrollOffsets(options.windows);

                    } catch (Exception ignored) {
                        // A failed offset scan counts as finding no scroll offsets, so the check
                        // compares against an empty map rather than aborting the capture.
                        offsets = EmptyMap.INSTANCE;
                    }

                    float maxDisplacement =  overlayCapturer.maxDisplacement(scrollState.offsets, offsets, currentTimeMillis);

                    // Measured from the task's start time, so a scroll that never settles is still
                    // copied once scrollWaitMillis has passed.
                    boolean withinWait = uptimeMillis - this.startTimeMillis < captureConfig2.scrollWaitMillis;

                    if (maxDisplacement > captureConfig2.maxScrollDisplacement && withinWait) {
                        Handler mainHandler = overlayCapturer.getMainHandler();
                        CaptureRunnable runnable = new CaptureRunnable(serializableHolder, 1);
                        mainHandler.post(runnable);
                        return;
                    }
                }

                overlayCapturer.getPixelCopier().requestCopy(new WindowSource(this.window), this.bitmap, null,
                        new PixelCopyResultHandler(continuation, intHolder, overlayCapturer, this.scrollState, this.options, this.bitmap, serializableHolder));
            } catch (Exception e) {
                if (intHolder.value < 3) {
                    // The delay grows with the counter: 0 ms at value 0, 50 ms at 1 and 100 ms at
                    // 2.
                    overlayCapturer.getMainHandler().postDelayed(new CaptureRunnable(serializableHolder, 2), intHolder.value * 50L);
                } else {
                    CaptureException exception = new CaptureException("Frame-synchronized scheduling failed after " + intHolder.value + " attempts: " + e.getMessage(), e);
                    // The failure is delivered through the continuation with -1 and the attempt
                    // count, and with no snapshot.
                    continuation.resumeWith(new PixelCopyCapturePayload(new ExceptionFailure(exception, -1, intHolder.value), null));
                }
            }
        }
    }
}
