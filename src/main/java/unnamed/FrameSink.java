package unnamed;

/**
 * Where an encoder gets its frames from and gives them back to.
 */
public interface FrameSink {

    /**
     * The next frame to encode, or null when there is nothing new. A sink that only takes frames
     * back has none to hand out.
     */
    default FramePacket nextFrame() {
        return null;
    }

    /** Takes back a frame once the encoder is done with it, returning its bitmap to its pool. */
    void saveBitmap(FramePacket frame);

    /** Frees what the sink holds. */
    void release();
}
