package unnamed;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The bitmap frame source: the encoder's output when no upload session is ready. nextFrame
 * captures the current activity's windows (FrameSourceCoroutine kind 2) and waits for the result.
 * guard holds the token of the one capture that may run at a time; paused and skippedFrames track
 * a pause while capture is disabled or throttled.
 */
public final class ReferenceHolder implements FrameSink {
    public final int width;
    public final int height;
    public final AtomicReference guard = new AtomicReference(null);
    public boolean paused;
    public long pauseStartMillis;
    public int skippedFrames;
    public int captureFlags;
    public int maskFlags;
    public int pendingCaptures;
    public int timedOutCaptures;

    public ReferenceHolder(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The tag a capture carries: the name of the screen shown now. */
    public static String currentTag() {
        return AppHelper.getCoordinator().getVisualState().currentScreenName();
    }

    /**
     * Blocks until the capture of one frame ends; null when no frame was captured.
     */
    @Override
    public FramePacket nextFrame() {
        return (FramePacket) AnalyticsUtils.runBlockingDefault(new FrameSourceCoroutine(this, null, 2));
    }

    /**
     * A captured frame: taken at elapsedNanos / wallTimeMs, sessionTimeMs into the session. The
     * bitmap goes back through returnToPool (null: recycled directly). 1 and 2 are the portrait and
     * landscape orientations of Configuration, from the bitmap's sides.
     */
    public FramePacket buildFramePacket(Bitmap bitmap, long frameDurationMs, long elapsedNanos, long wallTimeMs, long sessionTimeMs, Callback2 returnToPool) {
        int orientation = bitmap.getWidth() > bitmap.getHeight() ? 2 : 1;
        return new FramePacket(
                FramePacket.sequenceCounter.incrementAndGet(),
                bitmap,
                0,
                orientation,
                elapsedNanos,
                wallTimeMs,
                wallTimeMs - sessionTimeMs,
                null,
                FrameState.CAPTURED,
                "Bitmap",
                sessionTimeMs,
                returnToPool,
                null,
                true);
    }

    @Override
    public void saveBitmap(FramePacket frame) {
        if (frame.bitmap != null) {
            AnalyticsUtils.recycleBitmap(frame.pooledBitmap, frame.bitmap);
        }
    }

    /** Gives up the capture guard, so a capture still running keeps no claim on it. */
    @Override
    public void release() {
        this.guard.set(null);
    }
}
