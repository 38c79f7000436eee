package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/** A receiver of bytes (okio Sink): each write takes byteCount bytes from the front of source. */
public interface ByteSink extends Closeable, Flushable {
    void writeFrom(long byteCount, SegmentBuffer source);

    @Override
    void flush() throws IOException;

    Timeouts timeout();
}
