/*
 * Validates and holds the settings for one video session: quality, frame rate, profile,
 * resolution, bitrate, key-frame interval, encoder backend and a listener. The constructor assigns
 * every field first, then checks ranges and throws IllegalArgumentException on the first bad
 * value. As a result, a built instance has quality 1 to 5 and a positive fps, width, height,
 * bitrate and interval. The codec is not stored; it appears only as a fixed term in hashCode and
 * as fixed text in toString.
 */
package unnamed;

/**
 * Immutable configuration for one video recording session; the values are
 * validated on construction and the codec is always "video/avc".
 */
public final class VideoSessionConfig {
    public final int quality;
    public final double fps;
    public final int profile;
    public final int width;
    public final int height;
    public final int bitrate;
    public final int iFrameIntervalSec;
    public final int encoderBackend;
    public final DeviceType listener;

    public VideoSessionConfig(int quality, double fps, int profile, int width, int height,
                              int bitrate, int iFrameIntervalSec, int encoderBackend,
                              DeviceType listener) {
        this.quality = quality; this.fps = fps; this.profile = profile;
        this.width = width; this.height = height; this.bitrate = bitrate;
        this.iFrameIntervalSec = iFrameIntervalSec; this.encoderBackend = encoderBackend; this.listener = listener;
        // Quality 5 passes and 6 fails because the upper test is >= 6; 0 and negative values fail
        // the lower test.
        if (1 > this.quality || this.quality >= 6) {
            throw new IllegalArgumentException(StringFormatter.prefixed(this.quality, "videoQuality must be between 1 and 5, got "));
        }
        // Written as !(fps > 0.0) so that NaN is rejected too, since every comparison with NaN is
        // false.
        if (!(this.fps > 0.0)) throw new IllegalArgumentException("frameRate must be positive, got " + this.fps);
        if (this.width <= 0)              throw new IllegalArgumentException(StringFormatter.prefixed(this.width, "width must be positive, got "));
        if (this.height <= 0)             throw new IllegalArgumentException(StringFormatter.prefixed(this.height, "height must be positive, got "));
        if (this.bitrate <= 0)            throw new IllegalArgumentException(StringFormatter.prefixed(this.bitrate, "bitrate must be positive, got "));
        if (this.iFrameIntervalSec <= 0)  throw new IllegalArgumentException(StringFormatter.prefixed(this.iFrameIntervalSec, "iFrameIntervalSec must be positive, got "));
        if (StringUtils.isBlank("video/avc"))        throw new IllegalArgumentException("mime must not be blank");
    }

    @Override
    public final boolean equals(/* @Nullable */ Object other) {
        if (this == other) return true;
        if (!(other instanceof VideoSessionConfig)) return false;
        VideoSessionConfig o = (VideoSessionConfig) other;
        if (this.quality != o.quality) return false;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==,
        // though construction already rejects all three values.
        if (Double.compare(this.fps, o.fps) != 0) return false;
        if (this.profile != o.profile) return false;
        if (this.width != o.width) return false;
        if (this.height != o.height) return false;
        if (this.bitrate != o.bitrate) return false;
        if (this.iFrameIntervalSec != o.iFrameIntervalSec) return false;
        if (this.encoderBackend != o.encoderBackend) return false;
        // Listeners are compared by identity, not by equals.
        return this.listener == o.listener;
    }

    @Override
    public final int hashCode() {
        int h = Integer.hashCode(this.quality) * 31;
        h = (Double.hashCode(this.fps) + h) * 31;
        h = FileUtils.mixInt(this.profile, h);
        h = FileUtils.mixInt(this.width, h);
        h = FileUtils.mixInt(this.height, h);
        h = FileUtils.mixInt(this.bitrate, h);
        // fixed term for the constant codec
        h = (FileUtils.mixInt(this.iFrameIntervalSec, h) + 1331836730) * 31;
        h = (StringFormatter.enumHashCode(this.encoderBackend) + h) * 31;
        // hashCode requires a non-null listener because it calls listener.hashCode() directly.
        return this.listener.hashCode() + h;
    }

    @Override
    public final String toString() {
        // Bitrate is shown in kbps using integer division, so 2500000 prints as 2500kbps and 999
        // prints as 0kbps. Profile and listener are left out of the text.
        return "VideoSessionConfig(quality=" + this.quality + ", fps=" + this.fps
                + ", resolution=" + this.width + "x" + this.height
                + ", bitrate=" + (this.bitrate / 1000) + "kbps, iFrame=" + this.iFrameIntervalSec
                + "s, codec=video/avc, backend=" + Builders.encoderBackendName(this.encoderBackend) + ')';
    }
}
