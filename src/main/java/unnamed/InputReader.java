package unnamed;

/**
 * Reads the fields of a message one by one from a CodedInput: tag is the tag of the field being
 * read, or Integer.MAX_VALUE once the input is exhausted.
 */
public final class InputReader {
    public final CodedInput input;
    public int tag;

    public InputReader(CodedInput input) {
        this.input = input;
    }

    /** Moves to the next field and returns its tag, or Integer.MAX_VALUE at the end. */
    public final int readTag() throws InvalidProtocolBufferException {
        int next = this.input.readTag();
        this.tag = next == 0 ? Integer.MAX_VALUE : next;
        return this.tag;
    }

    /** Throws unless the current field has the given wire type. */
    public final void checkLastTagWas(int wireType) throws InvalidProtocolBufferException {
        if ((this.tag & 7) != wireType) {
            throw InvalidProtocolBufferException.invalidWireType();
        }
    }

    public final ByteString readBytes() throws InvalidProtocolBufferException {
        checkLastTagWas(2);
        return this.input.readBytes();
    }
}
