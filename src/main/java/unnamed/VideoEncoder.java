package unnamed;

import java.io.IOException;

/**
 * A video encoder backend: takes frames and writes the H.264/MP4 file of a recording.
 */
public interface VideoEncoder {

    /** Prepares the codec and the output file. */
    void start() throws IOException;

    /** Encodes one frame; its bitmap goes back to the frame sink afterwards. */
    void encodeFrame2(FramePacket packet);

    /** Finishes the file with the frames encoded so far. */
    void finishEncoding2();

    /** Finishes the file, extending the last frame up to the capture time (µs). */
    void finishAt(long captureDuration);

    void setListener(EncoderListener listener);

    /** Finishes if needed and frees the codec and the frame sink. */
    void release();
}
