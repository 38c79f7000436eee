package unnamed;

/**
 * An encrypted keyset (Tink's EncryptedKeyset message): the ciphertext of a serialized keyset
 * (field 2) and what may be shown of that keyset (field 3).
 */
public final class EncryptedKeysetProto extends Message2 {
    private static final EncryptedKeysetProto DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private ByteString encryptedKeyset_ = ByteString.d;
    private KeysetProto.KeysetInfo keysetInfo_;

    static {
        DEFAULT_INSTANCE = new EncryptedKeysetProto();
        Message2.registerDefaultInstance(EncryptedKeysetProto.class, DEFAULT_INSTANCE);
    }

    public static ProtoBuilder newBuilder() {
        return (ProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static EncryptedKeysetProto parseFromBytes(byte[] bytes, ExtensionRegistry extensionRegistry)
            throws InvalidProtocolBufferException {
        return (EncryptedKeysetProto) Message2.parseFrom(DEFAULT_INSTANCE, ByteString.c(0, bytes.length, bytes), extensionRegistry);
    }

    public final ByteString getEncryptedKeyset() {
        return this.encryptedKeyset_;
    }

    public final KeysetProto.KeysetInfo getKeysetInfo() {
        return this.keysetInfo_ == null ? (KeysetProto.KeysetInfo) Message2.getDefaultInstance(KeysetProto.KeysetInfo.class) : this.keysetInfo_;
    }

    public static void setEncryptedKeyset(EncryptedKeysetProto encryptedKeyset, ByteString value) {
        value.getClass();
        encryptedKeyset.encryptedKeyset_ = value;
    }

    public static void setKeysetInfo(EncryptedKeysetProto encryptedKeyset, KeysetProto.KeysetInfo keysetInfo) {
        keysetInfo.getClass();
        encryptedKeyset.keysetInfo_ = keysetInfo;
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (StringFormatter.getMethodToInvoke(i)) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                // Field 2 bytes (encryptedKeyset_), field 3 KeysetInfo (keysetInfo_).
                return new MessageSchema(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0002\u0003\u0002\u0000\u0000\u0000\u0002\n\u0003\t",
                        new Object[]{"encryptedKeyset_", "keysetInfo_"});
            case 3:
                return new EncryptedKeysetProto();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parserForType = PARSER;
                if (parserForType == null) {
                    synchronized (EncryptedKeysetProto.class) {
                        parserForType = PARSER;
                        if (parserForType == null) {
                            parserForType = new DefaultMessageParser();
                            PARSER = parserForType;
                        }
                    }
                }
                return parserForType;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
