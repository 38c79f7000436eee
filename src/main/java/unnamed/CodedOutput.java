package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

/**
 * Writes the protocol-buffer wire format to an OutputStream through a buffer: tags, varints,
 * little-endian fixed values and length-prefixed bytes. position counts the buffered bytes not yet
 * handed to the stream; flush hands them on.
 */
public final class CodedOutput {
    public static final Logger LOGGER = Logger.getLogger(CodedOutput.class.getName());

    public final OutputStream out;
    public final byte[] buffer;
    public int position;

    public CodedOutput(OutputStream out, int bufferSize) {
        if (bufferSize < 0) {
            throw new IllegalArgumentException("bufferSize must be >= 0");
        }
        this.out = out;
        // Even an empty message needs room for the largest single value (a 10-byte varint).
        this.buffer = new byte[Math.max(bufferSize, 20)];
    }

    public static int computeVarintSize(int value) {
        if ((value & (-1 << 7)) == 0) {
            return 1;
        }
        if ((value & (-1 << 14)) == 0) {
            return 2;
        }
        if ((value & (-1 << 21)) == 0) {
            return 3;
        }
        if ((value & (-1 << 28)) == 0) {
            return 4;
        }
        return 5;
    }

    public static int computeVarint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    public static int computeTagSize(int fieldNumber) {
        return computeVarintSize(fieldNumber << 3);
    }

    /** The size of a length-delimited field: tag, length and the bytes. */
    public static int computeMessageSize(int fieldNumber, ByteString value) {
        int size = value.size();
        return computeTagSize(fieldNumber) + computeVarintSize(size) + size;
    }

    public void writeTag(int fieldNumber, int wireType) throws IOException {
        writeUInt32((fieldNumber << 3) | wireType);
    }

    /** A non-negative int as a varint; a negative one takes ten bytes, as int32 does. */
    public void writeInt32(int value) throws IOException {
        if (value >= 0) {
            writeUInt32(value);
        } else {
            writeUInt64(value);
        }
    }

    public void writeUInt32(int value) throws IOException {
        ensureRoom(5);
        while ((value & ~0x7F) != 0) {
            this.buffer[this.position++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        this.buffer[this.position++] = (byte) value;
    }

    public void writeUInt64(long value) throws IOException {
        ensureRoom(10);
        while ((value & ~0x7FL) != 0) {
            this.buffer[this.position++] = (byte) (((int) value & 0x7F) | 0x80);
            value >>>= 7;
        }
        this.buffer[this.position++] = (byte) value;
    }

    public void writeFixed32(int value) throws IOException {
        ensureRoom(4);
        this.buffer[this.position++] = (byte) value;
        this.buffer[this.position++] = (byte) (value >> 8);
        this.buffer[this.position++] = (byte) (value >> 16);
        this.buffer[this.position++] = (byte) (value >> 24);
    }

    public void writeFixed64(long value) throws IOException {
        writeFixed32((int) value);
        writeFixed32((int) (value >> 32));
    }

    public void writeRawByte(byte value) throws IOException {
        ensureRoom(1);
        this.buffer[this.position++] = value;
    }

    public void writeRawBytes(byte[] value, int offset, int length) throws IOException {
        if (this.buffer.length - this.position >= length) {
            System.arraycopy(value, offset, this.buffer, this.position, length);
            this.position += length;
            return;
        }
        flush();
        this.out.write(value, offset, length);
    }

    /** The bytes with their length in front. */
    public void writeByteString(ByteString value) throws IOException {
        byte[] bytes = value.toByteArray();
        writeUInt32(bytes.length);
        writeRawBytes(bytes, 0, bytes.length);
    }

    /** The UTF-8 bytes of the text with their length in front. */
    public void writeString(String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeUInt32(bytes.length);
        writeRawBytes(bytes, 0, bytes.length);
    }

    /** Hands the buffered bytes to the stream. */
    public void flush() throws IOException {
        if (this.position > 0) {
            this.out.write(this.buffer, 0, this.position);
            this.position = 0;
        }
    }

    private void ensureRoom(int count) throws IOException {
        if (this.buffer.length - this.position < count) {
            flush();
        }
    }
}
