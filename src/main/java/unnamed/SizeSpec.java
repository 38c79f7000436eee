package unnamed;

/**
 * One step of the video quality table: the share of the screen's shorter side the video keeps, the
 * bits per pixel of its bitrate, its frame rate and its key frame interval in seconds.
 */
public final class SizeSpec {
    public final float scale;
    public final double bitsPerPixel;
    public final int frameRate;
    public final int interval;

    public SizeSpec(float scale, double bitsPerPixel, int frameRate, int interval) {
        this.scale = scale;
        this.bitsPerPixel = bitsPerPixel;
        this.frameRate = frameRate;
        this.interval = interval;
    }
}
