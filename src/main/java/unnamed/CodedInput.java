package unnamed;

/**
 * Reads the protocol-buffer wire format from a byte array: tags, varints, little-endian fixed
 * values and length-prefixed bytes. A read past limit throws InvalidProtocolBufferException.
 */
public final class CodedInput {
    public final byte[] buffer;
    public final int limit;
    public int pos;
    public int lastTag;

    public CodedInput(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.pos = offset;
        this.limit = offset + length;
    }

    /** The next tag, or 0 at the end of the input. A tag of field number zero is invalid. */
    public final int readTag() throws InvalidProtocolBufferException {
        if (this.pos == this.limit) {
            this.lastTag = 0;
            return 0;
        }
        int tag = (int) readVarint64();
        if ((tag >>> 3) == 0) {
            throw InvalidProtocolBufferException.a();
        }
        this.lastTag = tag;
        return tag;
    }

    public final long readVarint64() throws InvalidProtocolBufferException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new InvalidProtocolBufferException("CodedInputStream encountered a malformed varint.");
    }

    public final int readFixed32() throws InvalidProtocolBufferException {
        require(4);
        byte[] b = this.buffer;
        int p = this.pos;
        this.pos = p + 4;
        return (b[p] & 0xFF) | ((b[p + 1] & 0xFF) << 8) | ((b[p + 2] & 0xFF) << 16) | ((b[p + 3] & 0xFF) << 24);
    }

    public final long readFixed64() throws InvalidProtocolBufferException {
        long low = readFixed32() & 0xFFFFFFFFL;
        long high = readFixed32() & 0xFFFFFFFFL;
        return low | (high << 32);
    }

    /** A length-prefixed run of bytes. */
    public final ByteString readBytes() throws InvalidProtocolBufferException {
        int size = (int) readVarint64();
        if (size < 0) {
            throw InvalidProtocolBufferException.e();
        }
        require(size);
        ByteString value = ByteString.c(this.pos, size, this.buffer);
        this.pos += size;
        return value;
    }

    public final boolean isAtEnd() {
        return this.pos == this.limit;
    }

    private byte readRawByte() throws InvalidProtocolBufferException {
        require(1);
        return this.buffer[this.pos++];
    }

    private void require(int count) throws InvalidProtocolBufferException {
        if (count > this.limit - this.pos) {
            throw InvalidProtocolBufferException.g();
        }
    }
}
