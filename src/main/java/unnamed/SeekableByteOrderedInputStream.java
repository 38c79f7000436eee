package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class SeekableByteOrderedInputStream
        extends ByteOrderedInputStream {

    /**
     * Initialize an input stream with a given data.
     *
     * @param in is a byte array consisting the data to be input.
     */
    public SeekableByteOrderedInputStream(byte[] in) {
        super(in);
        // The mark is set before anything is read with the largest limit, so reset() always
        // returns to the very start.
        stream.mark(Integer.MAX_VALUE);
    }

    /**
     * Creates a seekable input stream by wrapping the given input stream.
     * NOTE: Please ensure that {@link InputStream#markSupported()} returns {@code true}.
     */
    public SeekableByteOrderedInputStream(InputStream in) {
        super(in);
        // This check runs after the super constructor, so the stream has already been wrapped when
        // it throws.
        if (!in.markSupported()) {
            throw new IllegalArgumentException("Cannot create SeekableByteOrderedDataInputStream" +
                    " with stream that does not support mark/reset");
        }
        stream.mark(Integer.MAX_VALUE);
    }

    /**
     * Seeks to the given offset. Seeking backwards resets the stream to its start and skips
     * forward from there; seeking forwards only skips.
     *
     * @throws IOException if cannot reset the stream or skip the data.
     */
    public void seekTo(long byteOffset) throws IOException {
        long bytesToSkip;
        // For example, at 100 seeking to 40 resets and skips 40, while at 40 seeking to 100 skips
        // 60. Seeking to the current position skips 0.
        if (position > byteOffset) {
            // Back to the start of the stream.
            position = 0;
            stream.reset();
            bytesToSkip = byteOffset;
        } else {
            bytesToSkip = byteOffset - position;
        }
        skipFully((int) bytesToSkip);
    }
}
