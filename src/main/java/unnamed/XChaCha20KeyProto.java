package unnamed;

/**
 * Tink's XChaCha20Poly1305Key message: version (field 1), params (field 2) and key_value (field 3),
 * read from the wire format. Fields it does not know are skipped.
 */
public final class XChaCha20KeyProto {
    private int version;
    private ByteString keyValue = ByteString.d;

    public static XChaCha20KeyProto parseFrom(ByteString data, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
        byte[] bytes = data.toByteArray();
        CodedInput input = new CodedInput(bytes, 0, bytes.length);
        XChaCha20KeyProto proto = new XChaCha20KeyProto();
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return proto;
            }
            int field = tag >>> 3;
            int wireType = tag & 7;
            if (field == 1 && wireType == 0) {
                proto.version = (int) input.readVarint64();
            } else if (field == 3 && wireType == 2) {
                proto.keyValue = input.readBytes();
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
