package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import kotlin.Unit;

/** Writes slices of byte arrays to one output stream (BackgroundTaskCoroutine kind 4). */
public final class ChunkWriter {
    public final OutputStream out;

    public ChunkWriter(OutputStream out) {
        this.out = out;
    }

    /** Writes length bytes of bytes from offset; a failure reaches the caller as it is thrown. */
    public static Object write(ChunkWriter writer, byte[] bytes, int offset, int length, Continuation4 continuation) {
        try {
            writer.out.write(bytes, offset, length);
        } catch (IOException e) {
            SdkHelpers.throwIfFailure(SdkHelpers.wrapFailure(e));
        }
        return Unit.INSTANCE;
    }
}
