package unnamed;

import java.io.Closeable;

/** A source of bytes: each read moves up to byteCount bytes into sink. */
public interface ReadSource extends Closeable {
    /** Returns the number of bytes read, or -1 when the source is exhausted. */
    long read(long byteCount, SegmentBuffer sink);

    Timeouts timeout();
}
