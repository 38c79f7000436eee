package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** Kind 1: a source of bytes read from an input stream, within a time limit. */
public final class StreamSource implements Closeable {
    public final int kind;
    public final InputStream input;
    public final Timeouts timeout;

    public StreamSource(int kind, InputStream input, Timeouts timeout) {
        this.kind = kind;
        this.input = input;
        this.timeout = timeout;
    }

    /** Reads up to byteCount bytes into sink at offset; returns the count read, or -1 at the end. */
    public final int read(byte[] sink, int offset, int byteCount) throws IOException {
        if (byteCount == 0) {
            return 0;
        }
        timeout.throwIfReached();
        return input.read(sink, offset, byteCount);
    }

    @Override
    public final void close() throws IOException {
        input.close();
    }

    @Override
    public final String toString() {
        return "source(" + input + ")";
    }
}
