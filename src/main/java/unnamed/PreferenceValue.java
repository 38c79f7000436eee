package unnamed;

/**
 * The value message of the preferences data store file: one of boolean (field 1), float (2),
 * integer (3), long (4), string (5), string set (6), double (7) or bytes (8), held in a oneof.
 * getValueCaseNumber gives the field number that is set, or 0 when none is.
 */
public final class PreferenceValue extends Message2 {
    private static final PreferenceValue DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int valueCase_ = 0;
    private Object value_;

    static {
        DEFAULT_INSTANCE = new PreferenceValue();
        Message2.registerDefaultInstance(PreferenceValue.class, DEFAULT_INSTANCE);
    }

    public static PreferenceValue defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProtoBuilder newBuilder() {
        return (ProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final int getValueCaseNumber() {
        return this.valueCase_;
    }

    public final boolean getBoolean() {
        return this.valueCase_ == 1 ? (Boolean) this.value_ : false;
    }

    public final float getFloat() {
        return this.valueCase_ == 2 ? (Float) this.value_ : 0f;
    }

    public final int getInteger() {
        return this.valueCase_ == 3 ? (Integer) this.value_ : 0;
    }

    public final long getLong() {
        return this.valueCase_ == 4 ? (Long) this.value_ : 0L;
    }

    public final String getString() {
        return this.valueCase_ == 5 ? (String) this.value_ : "";
    }

    public final StringSetProto getStringSet() {
        return this.valueCase_ == 6 ? (StringSetProto) this.value_ : StringSetProto.defaultInstance();
    }

    public final double getDouble() {
        return this.valueCase_ == 7 ? (Double) this.value_ : 0d;
    }

    public final ByteString getBytes() {
        return this.valueCase_ == 8 ? (ByteString) this.value_ : ByteString.d;
    }

    public static void setBoolean(PreferenceValue value, boolean b) {
        value.valueCase_ = 1;
        value.value_ = b;
    }

    public static void setFloat(PreferenceValue value, float f) {
        value.valueCase_ = 2;
        value.value_ = f;
    }

    public static void setInteger(PreferenceValue value, int i) {
        value.valueCase_ = 3;
        value.value_ = i;
    }

    public static void setLong(PreferenceValue value, long l) {
        value.valueCase_ = 4;
        value.value_ = l;
    }

    public static void setString(PreferenceValue value, String s) {
        s.getClass();
        value.valueCase_ = 5;
        value.value_ = s;
    }

    public static void setStringSet(PreferenceValue value, StringSetProto set) {
        set.getClass();
        value.valueCase_ = 6;
        value.value_ = set;
    }

    public static void setDouble(PreferenceValue value, double d) {
        value.valueCase_ = 7;
        value.value_ = d;
    }

    public static void setBytes(PreferenceValue value, ByteString bytes) {
        bytes.getClass();
        value.valueCase_ = 8;
        value.value_ = bytes;
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (StringFormatter.getMethodToInvoke(i)) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                // Eight oneof fields, numbers 1 to 8, all in oneof 0 (value_ / valueCase_).
                return new MessageSchema(DEFAULT_INSTANCE, "\u0000\b\u0001\u0000\u0001\b\b\u0000\u0000\u0000\u0001:\u0000\u00024\u0000\u00037\u0000\u00045\u0000\u0005;\u0000\u0006<\u0000\u00073\u0000\b=\u0000",
                        new Object[]{"value_", "valueCase_", StringSetProto.class});
            case 3:
                return new PreferenceValue();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parserForType = PARSER;
                if (parserForType == null) {
                    synchronized (PreferenceValue.class) {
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
