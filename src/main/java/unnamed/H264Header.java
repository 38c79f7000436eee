package unnamed;

/**
 * The header of a UXH264 stream file: the codec-specific data (csd-0, the SPS, and csd-1, the
 * PPS) and the video width, height and frame rate written with it.
 */
public final class H264Header {
    public final byte[] csd0;
    public final int width;
    public final byte[] csd1;
    public final int height;
    public final int frameRate;

    public H264Header(byte[] csd0, int width, byte[] csd1, int height, int frameRate) {
        this.csd0 = csd0;
        this.width = width;
        this.csd1 = csd1;
        this.height = height;
        this.frameRate = frameRate;
    }
}
