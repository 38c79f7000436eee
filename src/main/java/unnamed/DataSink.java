package unnamed;

import java.io.IOException;

/** Where a request body writes its bytes. */
public interface DataSink {
    /** Writes the first byteCount bytes of source. */
    void write(byte[] source, int byteCount);

    /** Reads source to its end and writes all of it; returns the number of bytes written. */
    long writeAll(StreamSource source) throws IOException;
}
