package unnamed;

import java.io.File;

/**
 * Settings of one video encoding: frame size, bitrate (bit/s), frame rate (fps), key frame
 * interval (s), the output file, whether navigation boost is on and whether the finished video
 * is encrypted.
 */
public final class EncoderConfig2 {
    public int width;
    public int height;
    public int bitrate;
    public int frameRate;
    public int keyFrameInterval;
    public File outputFile;
    public boolean navigationBoostEnabled;
    public boolean encrypted;

    public EncoderConfig2() {
    }

    /** A copy of the given settings, so later changes to them don't reach the encoder. */
    public EncoderConfig2(EncoderConfig2 other) {
        this.width = other.width;
        this.height = other.height;
        this.bitrate = other.bitrate;
        this.frameRate = other.frameRate;
        this.keyFrameInterval = other.keyFrameInterval;
        this.outputFile = other.outputFile;
        this.navigationBoostEnabled = other.navigationBoostEnabled;
        this.encrypted = other.encrypted;
    }

    @Override
    public String toString() {
        return "EncoderConfig(width=" + this.width + ", height=" + this.height + ", bitrate=" + this.bitrate
                + ", frameRate=" + this.frameRate + ", keyFrameInterval=" + this.keyFrameInterval
                + ", outputFile=" + this.outputFile + ", encrypted=" + this.encrypted + ")";
    }
}
