package unnamed;

/**
 * The capture settings the recorder starts its encoder with: the frame interval and its upper and
 * lower bounds (ms), the image quality (0-100) and the longest frame side (px). width and height
 * are the frame size, 0 until the size of the captured screen is known; the encoder starts only
 * once both are set.
 */
public final class CaptureConfig3 {
    public final long frameIntervalMs;
    public final long maxFrameIntervalMs;
    public final long minFrameIntervalMs;
    public final int quality;
    public final int maxDimension;
    public volatile int width;
    public volatile int height;

    public CaptureConfig3(long frameIntervalMs, long maxFrameIntervalMs, long minFrameIntervalMs, int quality, int maxDimension) {
        this.frameIntervalMs = frameIntervalMs;
        this.maxFrameIntervalMs = maxFrameIntervalMs;
        this.minFrameIntervalMs = minFrameIntervalMs;
        this.quality = quality;
        this.maxDimension = maxDimension;
    }
}
