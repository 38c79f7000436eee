/*
 * Protocol buffers message with an int version (field 1) and a byte-string keyValue (field 3). The
 * static block creates and registers one default instance, which dynamicMethod hands out together
 * with its schema, fresh instances, builders and a lazily made parser. parseFrom and newBuilder
 * both start from that instance, and the static setters change a message in place.
 */
package unnamed;

public final class VersionedKeyValue extends Message2 {
    private static final VersionedKeyValue DEFAULT_INSTANCE;
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    private static volatile MessageParser PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private ByteString keyValue_;
    private int version_;

    public VersionedKeyValue() {
        this.keyValue_ = ByteString.d;
    }

    static {
        DEFAULT_INSTANCE = new VersionedKeyValue();
        // Registration happens at class load, so the default instance is known before any parse or
        // builder call.
        Message2.registerDefaultInstance(VersionedKeyValue.class, DEFAULT_INSTANCE);
    }

    public final int getVersion() {
        return this.version_;
    }

    public final ByteString getKeyValue() {
        return this.keyValue_;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Generated message dispatch, keyed by the method index
        switch (StringFormatter.getMethodToInvoke(i)) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                // Names the backing fields the schema binds to, version_ then keyValue_.
                return new MessageSchema(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_"});
            case 3:
                return new VersionedKeyValue();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parserForType = PARSER;
                if (parserForType == null) {
                    // PARSER is volatile and re-read under the class lock, so at most one parser
                    // is created even when threads race.
                    synchronized (VersionedKeyValue.class) {
                        parserForType = PARSER;
                        if (parserForType == null) {
                            parserForType = new DefaultMessageParser();
                            PARSER = parserForType;
                        }
                    }
                }
                return parserForType;
            default:
                // Any other method index is unsupported.
                throw new UnsupportedOperationException();
        }
    }

    public static VersionedKeyValue parseFrom(ByteString byteString, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
        VersionedKeyValue defaultInstance = DEFAULT_INSTANCE;
        return (VersionedKeyValue) Message2.parsePartialFrom(defaultInstance, byteString, extensionRegistry);
    }

    public static MessageBuilder newBuilder() {
        return (MessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setKeyValue(VersionedKeyValue versionedKeyValue, ArrayByteSequence literalByteString) {
        // getClass() doubles as a null check, throwing NullPointerException for a null message
        // before the field is set.
        versionedKeyValue.getClass();
        versionedKeyValue.keyValue_ = literalByteString;
    }

    public static void clearVersion(VersionedKeyValue versionedKeyValue) {
        versionedKeyValue.version_ = 0;
    }
}
