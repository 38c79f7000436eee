/*
 * A protobuf-lite message holding one version field, field number 1. One default instance is
 * created and registered when the class loads, and parseFrom reads bytes against it. dynamicMethod
 * answers the runtime's requests by index, handing out the schema, new instances, builders, the
 * default instance and a lazily built shared parser.
 */
package unnamed;

public final class ProtoVersionInfo extends Message2 {
    private static final ProtoVersionInfo DEFAULT_INSTANCE;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static volatile MessageParser PARSER;
    private int version_;

    static {
        ProtoVersionInfo protoVersionInfo = new ProtoVersionInfo();
        DEFAULT_INSTANCE = protoVersionInfo;
        Message2.registerDefaultInstance(ProtoVersionInfo.class, protoVersionInfo);
    }

    public static ProtoVersionInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProtoVersionInfo parseFrom(ByteString data, ExtensionRegistry extensionRegistry)
            throws InvalidProtocolBufferException {
        return (ProtoVersionInfo) Message2.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    @Override
    public final Object dynamicMethod(int action) {
        // The action is mapped by StringFormatter.toIndex; any index outside 0 to 6 throws
        // UnsupportedOperationException.
        switch (StringFormatter.toIndex(action)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new MessageSchema(DEFAULT_INSTANCE, "", new Object[] { "version_" });
            case 3:
                return new ProtoVersionInfo();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile PARSER lets later calls skip the lock, and
                // the recheck inside the lock makes racing threads share one parser.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoVersionInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
