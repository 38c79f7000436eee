package unnamed;

import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Bytes in memory, kept in a circular list of segments starting at head (okio Buffer). Writes
 * append at the tail segment, reads take from head; size is the number of bytes held.
 */
public final class SegmentBuffer implements BufferedSource, ByteSink {
    public BufferSegment head;
    public long size;

    @Override
    public final SegmentBuffer buffer() {
        return this;
    }

    /** The tail segment, with room for at least minimumCapacity more bytes. */
    public final BufferSegment writableSegment(int minimumCapacity) {
        BufferSegment head = this.head;
        if (head == null) {
            BufferSegment segment = new BufferSegment();
            segment.next = segment;
            segment.prev = segment;
            this.head = segment;
            return segment;
        }
        BufferSegment tail = head.prev;
        if (tail.limit + minimumCapacity > BufferSegment.SIZE || !tail.owner) {
            tail = tail.push(new BufferSegment());
        }
        return tail;
    }

    public final SegmentBuffer appendBytes(byte[] source, int offset, int byteCount) {
        int limit = offset + byteCount;
        while (offset < limit) {
            BufferSegment tail = writableSegment(1);
            int toCopy = Math.min(limit - offset, BufferSegment.SIZE - tail.limit);
            System.arraycopy(source, offset, tail.data, tail.limit, toCopy);
            offset += toCopy;
            tail.limit += toCopy;
        }
        this.size += byteCount;
        return this;
    }

    /** Appends the first byteCount bytes of source. */
    public final SegmentBuffer appendBytes(byte[] source, int byteCount) {
        return appendBytes(source, 0, byteCount);
    }

    public final SegmentBuffer appendByteSequence(ByteString2 byteString) {
        return appendBytes(byteString.data, 0, byteString.data.length);
    }

    public final SegmentBuffer appendUtf8(String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        return appendBytes(bytes, 0, bytes.length);
    }

    public final SegmentBuffer appendByte(int b) {
        BufferSegment tail = writableSegment(1);
        tail.data[tail.limit++] = (byte) b;
        this.size += 1;
        return this;
    }

    /** Big-endian, the low 16 bits of s. */
    public final SegmentBuffer appendShort(int s) {
        appendByte(s >>> 8);
        return appendByte(s);
    }

    /** Big-endian. */
    public final SegmentBuffer appendInt(int i) {
        appendShort(i >>> 16);
        return appendShort(i);
    }

    /** The value as decimal ASCII digits, with a leading '-' when negative. */
    public final SegmentBuffer appendDecimalLong(long v) {
        return appendUtf8(Long.toString(v));
    }

    /** The value as lowercase hexadecimal digits, two's complement when negative. */
    public final SegmentBuffer appendHexLong(long v) {
        return appendUtf8(Long.toHexString(v));
    }

    /** Appends the remaining bytes of source and returns how many that was. */
    public final int write(ByteBuffer source) {
        int byteCount = source.remaining();
        int remaining = byteCount;
        while (remaining > 0) {
            BufferSegment tail = writableSegment(1);
            int toCopy = Math.min(remaining, BufferSegment.SIZE - tail.limit);
            source.get(tail.data, tail.limit, toCopy);
            remaining -= toCopy;
            tail.limit += toCopy;
        }
        this.size += byteCount;
        return byteCount;
    }

    /** Moves byteCount bytes from the front of source to the end of this buffer. */
    @Override
    public final void writeFrom(long byteCount, SegmentBuffer source) {
        Preconditions.checkNotNullParameter(source, "source");
        if (source == this) {
            throw new IllegalArgumentException("source == this");
        }
        if (byteCount < 0 || byteCount > source.size) {
            throw new IllegalArgumentException("size=" + source.size + " byteCount=" + byteCount);
        }
        long remaining = byteCount;
        while (remaining > 0) {
            BufferSegment segment = source.head;
            int toCopy = (int) Math.min(remaining, segment.limit - segment.pos);
            appendBytes(segment.data, segment.pos, toCopy);
            source.skipInternal(toCopy);
            remaining -= toCopy;
        }
    }

    /** Moves up to byteCount bytes to sink; -1 when this buffer is empty. */
    @Override
    public final long read(long byteCount, SegmentBuffer sink) {
        Preconditions.checkNotNullParameter(sink, "sink");
        if (byteCount < 0) {
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }
        if (this.size == 0) {
            return -1;
        }
        long toRead = Math.min(byteCount, this.size);
        sink.writeFrom(toRead, this);
        return toRead;
    }

    /** Copies up to the remaining room of sink into it; -1 when this buffer is empty. */
    @Override
    public final int read(ByteBuffer sink) {
        BufferSegment segment = this.head;
        if (segment == null) {
            return -1;
        }
        int toCopy = Math.min(sink.remaining(), segment.limit - segment.pos);
        sink.put(segment.data, segment.pos, toCopy);
        skipInternal(toCopy);
        return toCopy;
    }

    private void skipInternal(long byteCount) {
        while (byteCount > 0) {
            BufferSegment segment = this.head;
            int toSkip = (int) Math.min(byteCount, segment.limit - segment.pos);
            this.size -= toSkip;
            byteCount -= toSkip;
            segment.pos += toSkip;
            if (segment.pos == segment.limit) {
                this.head = segment.pop();
            }
        }
    }

    @Override
    public final void skip(long byteCount) throws EOFException {
        require(byteCount);
        skipInternal(byteCount);
    }

    @Override
    public final boolean request(long byteCount) {
        return this.size >= byteCount;
    }

    @Override
    public final void require(long byteCount) throws EOFException {
        if (this.size < byteCount) {
            throw new EOFException();
        }
    }

    @Override
    public final byte readByte() throws EOFException {
        require(1);
        BufferSegment segment = this.head;
        byte b = segment.data[segment.pos];
        skipInternal(1);
        return b;
    }

    @Override
    public final short readShort() throws EOFException {
        require(2);
        return (short) (((readByte() & 0xff) << 8) | (readByte() & 0xff));
    }

    @Override
    public final int readInt() throws EOFException {
        require(4);
        return ((readShort() & 0xffff) << 16) | (readShort() & 0xffff);
    }

    @Override
    public final long readLong() throws EOFException {
        require(8);
        return ((readInt() & 0xffffffffL) << 32) | (readInt() & 0xffffffffL);
    }

    private byte[] readByteArray(long byteCount) throws EOFException {
        if (byteCount < 0 || byteCount > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("byteCount: " + byteCount);
        }
        require(byteCount);
        byte[] result = new byte[(int) byteCount];
        int offset = 0;
        while (offset < result.length) {
            BufferSegment segment = this.head;
            int toCopy = Math.min(result.length - offset, segment.limit - segment.pos);
            System.arraycopy(segment.data, segment.pos, result, offset, toCopy);
            offset += toCopy;
            skipInternal(toCopy);
        }
        return result;
    }

    @Override
    public final ByteString2 readByteString(long byteCount) throws EOFException {
        return new ByteString2(readByteArray(byteCount));
    }

    @Override
    public final String readUtf8(long byteCount) throws EOFException {
        return new String(readByteArray(byteCount), StandardCharsets.UTF_8);
    }

    /** All the bytes held, decoded with charset. */
    @Override
    public final String readString(Charset charset) {
        try {
            return new String(readByteArray(this.size), charset);
        } catch (EOFException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Text up to the next "\n" or "\r\n", which is consumed but not returned; the rest when there
     * is no newline, and null when the buffer is empty.
     */
    @Override
    public final String readUtf8Line() throws EOFException {
        long newline = indexOf((byte) '\n');
        if (newline == -1) {
            return this.size != 0 ? readUtf8(this.size) : null;
        }
        if (newline > 0 && getByte(newline - 1) == '\r') {
            String line = readUtf8(newline - 1);
            skipInternal(2);
            return line;
        }
        String line = readUtf8(newline);
        skipInternal(1);
        return line;
    }

    public final byte getByte(long index) {
        BufferSegment segment = this.head;
        while (index >= segment.limit - segment.pos) {
            index -= segment.limit - segment.pos;
            segment = segment.next;
        }
        return segment.data[(int) (segment.pos + index)];
    }

    public final long indexOf(byte b) {
        BufferSegment segment = this.head;
        long offset = 0;
        while (segment != null && offset < this.size) {
            for (int i = segment.pos; i < segment.limit; i++) {
                if (segment.data[i] == b) {
                    return offset + i - segment.pos;
                }
            }
            offset += segment.limit - segment.pos;
            segment = segment.next;
        }
        return -1;
    }

    /**
     * Consumes the first option that the buffer starts with and returns its index; -1, consuming
     * nothing, when none matches.
     */
    @Override
    public final int select(SelectOptions options) {
        ByteString2[] byteStrings = options.byteStrings;
        for (int index = 0; index < byteStrings.length; index++) {
            byte[] candidate = byteStrings[index].data;
            if (candidate.length > this.size) {
                continue;
            }
            boolean matches = true;
            for (int i = 0; i < candidate.length && matches; i++) {
                matches = getByte(i) == candidate[i];
            }
            if (matches) {
                skipInternal(candidate.length);
                return index;
            }
        }
        return -1;
    }

    @Override
    public final void flush() {
    }

    @Override
    public final Timeouts timeout() {
        return Timeouts.DEFAULT;
    }

    @Override
    public final boolean isOpen() {
        return true;
    }

    @Override
    public final void close() {
    }
}
