/*
 * Buffers writes in a segment buffer in front of a downstream sink. Each write method checks the
 * closed flag, appends to the buffer and then calls emitCompleteSegments, which passes full
 * segments downstream and keeps a partly filled tail for the next write. flush pushes everything,
 * tail included, and then flushes the sink. After close, every write, flush and emit throws
 * IllegalStateException.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class RealBufferedSink implements BufferedByteSink {
    public final ByteSink sink;
    public final SegmentBuffer buffer;
    /**
     * Set only by close and never cleared, so a closed sink stays closed.
     */
    public boolean closed;

    public RealBufferedSink(ByteSink sink) {
        Preconditions.checkNotNullParameter(sink, "sink");
        this.sink = sink;
        this.buffer = new SegmentBuffer();
    }

    @Override
    public final void writeFrom(long j, SegmentBuffer source) {
        Preconditions.checkNotNullParameter(source, "source");
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.writeFrom(j, source);
        emitCompleteSegments();
    }

    @Override
    public final long writeAll(ReadSource source) {
        long j = 0;
        while (true) {
            // Reads at most 8192 bytes per round straight into the buffer; a result of -1 ends the
            // loop and returns the total read. This method makes no closed check of its own, but
            // the emit after each read throws if the sink is closed.
            long t = source.read(8192L, this.buffer);
            if (t == -1) {
                return j;
            }
            j += t;
            emitCompleteSegments();
        }
    }

    @Override
    public final BufferedByteSink writeByteSequence(ByteString2 byteString) {
        Preconditions.checkNotNullParameter(byteString, "byteString");
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.appendByteSequence(byteString);
        emitCompleteSegments();
        return this;
    }

    @Override
    public final BufferedByteSink writeDecimalLong(long j) {
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        this.buffer.appendDecimalLong(j);
        emitCompleteSegments();
        return this;
    }

    @Override
    public final SegmentBuffer getBuffer() {
        return this.buffer;
    }

    @Override
    public final void close() {
        Throwable th;
        ByteSink byteSink = this.sink;
        // A second close returns without doing anything.
        if (this.closed) {
            return;
        }
        try {
            SegmentBuffer segmentBuffer = this.buffer;
            long j = segmentBuffer.size;
            // Buffered bytes are written out before the sink is closed, so nothing still held here
            // is lost.
            if (j > 0) {
                byteSink.writeFrom(j, segmentBuffer);
            }
            th = null;
        } catch (Throwable th2) {
            th = th2;
        }
        // The sink is closed even when the write above failed; if both steps fail, the write's
        // error is the one rethrown.
        try {
            byteSink.close();
        } catch (Throwable th3) {
            if (th == null) {
                th = th3;
            }
        }
        // Marked closed before rethrowing, so a failed close is not retried.
        this.closed = true;
        if (th != null) {
            throw rethrow(th);
        }
    }

    @Override
    public final Timeouts timeout() {
        return this.sink.timeout();
    }

    // Writes only the bytes of full segments, keeping a partly filled tail segment buffered
    public final BufferedByteSink emitCompleteSegments() {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        SegmentBuffer segmentBuffer = this.buffer;
        // Example: with 10000 bytes buffered and an owned tail holding 1808 bytes between pos and
        // limit, 8192 bytes are written and 1808 stay. A tail that is full or not owned is written
        // in full.
        long byteCount = segmentBuffer.size;
        if (byteCount != 0L) {
            BufferSegment head = segmentBuffer.head;
            Preconditions.checkNotNull(head);
            BufferSegment tail = head.prev;
            Preconditions.checkNotNull(tail);
            int limit = tail.limit;
            if (limit < 8192 && tail.owner) {
                byteCount -= (long) (limit - tail.pos);
            }
        }
        // If the buffer holds nothing but a partial tail, no downstream write happens.
        if (byteCount > 0L) {
            this.sink.writeFrom(byteCount, segmentBuffer);
        }
        return this;
    }

    @Override
    public final void flush() throws IOException {
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        SegmentBuffer segmentBuffer = this.buffer;
        long j = segmentBuffer.size;
        ByteSink byteSink = this.sink;
        // Unlike emitCompleteSegments, flush also writes the partial tail, and does so before
        // flushing the sink.
        if (j > 0) {
            byteSink.writeFrom(j, segmentBuffer);
        }
        byteSink.flush();
    }

    @Override
    public final boolean isOpen() {
        return !this.closed;
    }

    @Override
    public final BufferedByteSink writeBytes(byte[] bArr, int i) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.appendBytes(bArr, i);
        emitCompleteSegments();
        return this;
    }

    @Override
    public final BufferedByteSink writeUtf8(String string) {
        Preconditions.checkNotNullParameter(string, "string");
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.appendUtf8(string);
        emitCompleteSegments();
        return this;
    }

    @Override
    public final String toString() {
        // Only the downstream sink appears in the text, not the buffered content.
        return "buffer(" + this.sink + ')';
    }

    @Override
    public final BufferedByteSink writeHexLong(long j) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.appendHexLong(j);
        emitCompleteSegments();
        return this;
    }

    @Override
    public final int write(ByteBuffer byteBuffer) {
        Preconditions.checkNotNullParameter(byteBuffer, "source");
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        // The count comes from the buffer's write before emitting, so the result is the number of
        // bytes taken from the source, not the number sent downstream.
        int write = this.buffer.write(byteBuffer);
        emitCompleteSegments();
        return write;
    }

    @Override
    public final BufferedByteSink write(byte[] source) {
        Preconditions.checkNotNullParameter(source, "source");
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.appendBytes(source, source.length);
        emitCompleteSegments();
        return this;
    }

    @Override
    public final BufferedByteSink writeByte(int i) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.appendByte(i);
        emitCompleteSegments();
        return this;
    }

    @Override
    public final BufferedByteSink writeInt(int i) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.appendInt(i);
        emitCompleteSegments();
        return this;
    }

    @Override
    public final BufferedByteSink writeShort(int i) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        this.buffer.appendShort(i);
        emitCompleteSegments();
        return this;
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casting to the type parameter lets a checked Throwable leave close without a throws
        // clause; the cast is erased, so the original exception object is thrown as is.
        throw (T) thrown;
    }
}
