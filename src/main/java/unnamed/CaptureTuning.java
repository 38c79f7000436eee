package unnamed;

/**
 * Capture performance settings for this device: the frame interval in ms, the memory warning
 * threshold in MB, the capture quality, whether bitmaps may be large (false on low-RAM devices)
 * and the frame rate limit.
 */
public final class CaptureTuning {
    public final long frameIntervalMs;
    public final int memoryWarningThresholdMb;
    public final float captureQuality;
    public final boolean allowLargeBitmaps;
    public final float frameRateLimit;

    public CaptureTuning(long frameIntervalMs, int memoryWarningThresholdMb, float captureQuality,
            boolean allowLargeBitmaps, float frameRateLimit) {
        this.frameIntervalMs = frameIntervalMs;
        this.memoryWarningThresholdMb = memoryWarningThresholdMb;
        this.captureQuality = captureQuality;
        this.allowLargeBitmaps = allowLargeBitmaps;
        this.frameRateLimit = frameRateLimit;
    }
}
