package unnamed;

import java.util.List;

/**
 * The string set message of the preferences data store file: its strings in field 1, repeated.
 */
public final class StringSetProto extends Message2 {
    private static final StringSetProto DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private ProtoList strings_ = ImmutableObjectList.EMPTY_LIST;

    static {
        DEFAULT_INSTANCE = new StringSetProto();
        Message2.registerDefaultInstance(StringSetProto.class, DEFAULT_INSTANCE);
    }

    public static StringSetProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProtoBuilder newBuilder() {
        return (ProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final List getStringsList() {
        return this.strings_;
    }

    /** Adds each of values to the strings; a frozen list is copied first. */
    public static void addAllStrings(StringSetProto stringSet, Iterable values) {
        ProtoList list = stringSet.strings_;
        if (!((MutableListBase) list).isMutable) {
            list = list.mutableCopyWithCapacity(list.isEmpty() ? 10 : list.size() * 2);
            stringSet.strings_ = list;
        }
        for (Object value : values) {
            value.getClass();
            list.add(value);
        }
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (StringFormatter.getMethodToInvoke(i)) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                // One repeated string field, number 1 (strings_).
                return new MessageSchema(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001a",
                        new Object[]{"strings_"});
            case 3:
                return new StringSetProto();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parserForType = PARSER;
                if (parserForType == null) {
                    synchronized (StringSetProto.class) {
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
