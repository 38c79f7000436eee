package unnamed;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

/**
 * The message of the preferences data store file: a map from preference name to PreferenceValue,
 * field 1.
 */
public final class PreferenceMapProto extends Message2 {
    private static final PreferenceMapProto DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private FrozenMap preferences_ = FrozenMap.EMPTY;

    static {
        DEFAULT_INSTANCE = new PreferenceMapProto();
        Message2.registerDefaultInstance(PreferenceMapProto.class, DEFAULT_INSTANCE);
    }

    public static ProtoBuilder newBuilder() {
        return (ProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static PreferenceMapProto parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (PreferenceMapProto) Message2.parseFrom(DEFAULT_INSTANCE, input);
    }

    public final Map getPreferencesMap() {
        return Collections.unmodifiableMap(this.preferences_);
    }

    /** The map to put preferences into; a frozen map is copied first. */
    public static Map mutablePreferencesMap(PreferenceMapProto preferenceMap) {
        FrozenMap map = preferenceMap.preferences_;
        if (!map.mutable) {
            map = map.mutableCopy();
            preferenceMap.preferences_ = map;
        }
        return map;
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (StringFormatter.getMethodToInvoke(i)) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                // One map field, number 1 (preferences_), string keys and PreferenceValue values.
                return new MessageSchema(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u00012",
                        new Object[]{"preferences_", ProtoSchemas.schema});
            case 3:
                return new PreferenceMapProto();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parserForType = PARSER;
                if (parserForType == null) {
                    synchronized (PreferenceMapProto.class) {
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
