package unnamed;

/**
 * The alternate video backend: the device's H.264 encoder fed through its input Surface, for
 * devices whose encoder takes no YUV images. Frames are drawn onto the Surface; their times are
 * moved back to the session-relative capture times when muxed.
 */
public final class AlternateVideoEncoder extends DefaultVideoEncoder {

    public AlternateVideoEncoder(EncoderConfig2 config, FrameSink frameSink, EncodingTelemetry stats) {
        super(config, frameSink, stats, true);
    }
}
