package unnamed;

import java.nio.ByteBuffer;

/** ByteBuffer helpers for the MP4 writer. */
public final class BufferUtils {
    private BufferUtils() {
    }

    // Copies what remains of from into to; from's own position is left as it was.
    public static void write(ByteBuffer to, ByteBuffer from) {
        to.put(from.duplicate());
    }
}
