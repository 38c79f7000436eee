package unnamed;

/** Tink's AesSivKey message: version (field 1) and key_value (field 2), read from the wire format. */
public final class AesSivKeyProto {
    private int version;
    private ByteString keyValue = ByteString.d;

    public static AesSivKeyProto parseFrom(ByteString data, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
        AesSivKeyProto proto = new AesSivKeyProto();
        Object[] fields = XChaCha20KeyProto.readVersionAndKey(data, 2);
        proto.version = (Integer) fields[0];
        proto.keyValue = (ByteString) fields[1];
        return proto;
    }

    public int getVersion() {
        return this.version;
    }

    public ByteString getKeyValue() {
        return this.keyValue;
    }
}
