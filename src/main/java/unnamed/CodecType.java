package unnamed;

/**
 * Video codecs, mapped to their MP4 sample entry fourcc.
 */
public enum CodecType {
    MPEG2,
    H264,
    J2K
}
