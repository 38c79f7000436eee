package unnamed;

/**
 * Tink's XChaCha20Poly1305Key message: version (field 1), params (field 2) and key_value (field 3),
 * read from the wire format. Fields it does not know are skipped.
 */
public final class XChaCha20KeyProto {
    private int version;
    private ByteString keyValue = ByteString.d;

    public static XChaCha20KeyProto parseFrom(ByteString data, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
        XChaCha20KeyProto proto = new XChaCha20KeyProto();
        Object[] fields = readVersionAndKey(data, 3);
        proto.version = (Integer) fields[0];
        proto.keyValue = (ByteString) fields[1];
        return proto;
    }

    /**
     * Reads a Tink key message's version (field 1) and key bytes (field keyField) from the wire
     * format, skipping the fields it does not know: {version, keyValue}.
     */
    static Object[] readVersionAndKey(ByteString data, int keyField) throws InvalidProtocolBufferException {
        byte[] bytes = data.toByteArray();
        CodedInput input = new CodedInput(bytes, 0, bytes.length);
        Object[] fields = {0, ByteString.d};
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return fields;
            }
            int field = tag >>> 3;
            int wireType = tag & 7;
            if (field == 1 && wireType == 0) {
                fields[0] = (int) input.readVarint64();
            } else if (field == keyField && wireType == 2) {
                fields[1] = input.readBytes();
            } else if (wireType == 0) {
                input.readVarint64();
            } else if (wireType == 1) {
                input.readFixed64();
            } else if (wireType == 2) {
                input.readBytes();
            } else if (wireType == 5) {
                input.readFixed32();
            } else {
                throw InvalidProtocolBufferException.f();
            }
        }
    }

    public int getVersion() {
        return this.version;
    }

    public ByteString getKeyValue() {
        return this.keyValue;
    }
}
