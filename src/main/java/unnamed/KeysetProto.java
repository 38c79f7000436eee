package unnamed;

import java.io.InputStream;
import java.util.List;

/**
 * A keyset (Tink's Keyset message): the id of its primary key (field 1) and its keys (field 2).
 * Key, KeyData, KeysetInfo and KeyInfo are the messages a keyset is made of and described by.
 */
public final class KeysetProto extends Message2 {
    private static final KeysetProto DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int primaryKeyId_;
    private ProtoList key_ = ImmutableObjectList.EMPTY_LIST;

    static {
        DEFAULT_INSTANCE = new KeysetProto();
        Message2.registerDefaultInstance(KeysetProto.class, DEFAULT_INSTANCE);
    }

    public static ProtoBuilder newBuilder() {
        return (ProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeysetProto parseFromStream(InputStream input, ExtensionRegistry extensionRegistry)
            throws InvalidProtocolBufferException {
        return (KeysetProto) Message2.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static KeysetProto parseFromBytes(byte[] bytes, ExtensionRegistry extensionRegistry)
            throws InvalidProtocolBufferException {
        return (KeysetProto) Message2.parseFrom(DEFAULT_INSTANCE, ByteString.c(0, bytes.length, bytes), extensionRegistry);
    }

    public final int getPrimaryKeyId() {
        return this.primaryKeyId_;
    }

    public final List getKeyList() {
        return this.key_;
    }

    public final int getKeyCount() {
        return this.key_.size();
    }

    public final Key getKey(int index) {
        return (Key) this.key_.get(index);
    }

    public static void setPrimaryKeyId(KeysetProto keyset, int keyId) {
        keyset.primaryKeyId_ = keyId;
    }

    /** Adds key at the end of the keys; a frozen list is copied first. */
    public static void addKey(KeysetProto keyset, Key key) {
        key.getClass();
        ProtoList list = keyset.key_;
        if (!((MutableListBase) list).isMutable) {
            list = list.mutableCopyWithCapacity(list.isEmpty() ? 10 : list.size() * 2);
            keyset.key_ = list;
        }
        list.add(key);
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (StringFormatter.getMethodToInvoke(i)) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                // Field 1 uint32 (primaryKeyId_), field 2 repeated Key (key_).
                return new MessageSchema(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u000b\u0002\u001b",
                        new Object[]{"primaryKeyId_", "key_", Key.class});
            case 3:
                return new KeysetProto();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parserForType = PARSER;
                if (parserForType == null) {
                    synchronized (KeysetProto.class) {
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

    /** The status a key number stands for, or null for a number PayloadStatus does not know. */
    static PayloadStatus statusOf(int number) {
        PayloadStatus[] statuses = PayloadStatus.values();
        return number >= 0 && number < statuses.length ? statuses[number] : null;
    }

    static OutputPrefixType prefixTypeOf(int number) {
        for (OutputPrefixType type : OutputPrefixType.values()) {
            if (type != OutputPrefixType.UNRECOGNIZED && type.getNumber() == number) {
                return type;
            }
        }
        return OutputPrefixType.UNRECOGNIZED;
    }

    /**
     * One key of a keyset: its key data (field 1), status (2, numbered as PayloadStatus), id (3)
     * and output prefix type (4).
     */
    public static final class Key extends Message2 {
        private static final Key DEFAULT_INSTANCE;
        private static volatile MessageParser PARSER;
        private KeyData keyData_;
        private int status_;
        private int keyId_;
        private int outputPrefixType_;

        static {
            DEFAULT_INSTANCE = new Key();
            Message2.registerDefaultInstance(Key.class, DEFAULT_INSTANCE);
        }

        public static ProtoBuilder newBuilder() {
            return (ProtoBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public final KeyData getKeyData() {
            return this.keyData_ == null ? KeyData.DEFAULT_INSTANCE : this.keyData_;
        }

        public final PayloadStatus status() {
            return statusOf(this.status_);
        }

        public final int keyId() {
            return this.keyId_;
        }

        public final OutputPrefixType outputPrefixType() {
            return prefixTypeOf(this.outputPrefixType_);
        }

        public static void setKeyData(Key key, KeyData keyData) {
            keyData.getClass();
            key.keyData_ = keyData;
        }

        public static void setStatus(Key key, PayloadStatus status) {
            key.status_ = status.ordinal();
        }

        public static void setKeyId(Key key, int keyId) {
            key.keyId_ = keyId;
        }

        public static void setOutputPrefixType(Key key, OutputPrefixType outputPrefixType) {
            key.outputPrefixType_ = outputPrefixType.getNumber();
        }

        @Override
        public final Object dynamicMethod(int i) {
            switch (StringFormatter.getMethodToInvoke(i)) {
                case 0:
                    return Byte.valueOf((byte) 1);
                case 1:
                    return null;
                case 2:
                    // Field 1 KeyData, 2 enum, 3 uint32, 4 enum.
                    return new MessageSchema(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\t\u0002\f\u0003\u000b\u0004\f",
                            new Object[]{"keyData_", "status_", "keyId_", "outputPrefixType_"});
                case 3:
                    return new Key();
                case 4:
                    return new ProtoBuilder(DEFAULT_INSTANCE);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    MessageParser parserForType = PARSER;
                    if (parserForType == null) {
                        synchronized (Key.class) {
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

    /** The material of a key: its type URL (field 1), serialized key (2) and material type (3). */
    public static final class KeyData extends Message2 {
        private static final KeyData DEFAULT_INSTANCE;
        private static volatile MessageParser PARSER;
        private String typeUrl_ = "";
        private ByteString value_ = ByteString.d;
        private int keyMaterialType_;

        static {
            DEFAULT_INSTANCE = new KeyData();
            Message2.registerDefaultInstance(KeyData.class, DEFAULT_INSTANCE);
        }

        public static ProtoBuilder newBuilder() {
            return (ProtoBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public final String getTypeUrl() {
            return this.typeUrl_;
        }

        public final ByteString getValue() {
            return this.value_;
        }

        public final int getKeyMaterialType() {
            return this.keyMaterialType_;
        }

        public static void setTypeUrl(KeyData keyData, String typeUrl) {
            typeUrl.getClass();
            keyData.typeUrl_ = typeUrl;
        }

        public static void setValue(KeyData keyData, ByteString value) {
            value.getClass();
            keyData.value_ = value;
        }

        public static void setKeyMaterialType(KeyData keyData, int keyMaterialType) {
            keyData.keyMaterialType_ = keyMaterialType;
        }

        @Override
        public final Object dynamicMethod(int i) {
            switch (StringFormatter.getMethodToInvoke(i)) {
                case 0:
                    return Byte.valueOf((byte) 1);
                case 1:
                    return null;
                case 2:
                    // Field 1 string, 2 bytes, 3 enum.
                    return new MessageSchema(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\n\u0003\f",
                            new Object[]{"typeUrl_", "value_", "keyMaterialType_"});
                case 3:
                    return new KeyData();
                case 4:
                    return new ProtoBuilder(DEFAULT_INSTANCE);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    MessageParser parserForType = PARSER;
                    if (parserForType == null) {
                        synchronized (KeyData.class) {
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

    /**
     * What may be shown of a keyset without its key material: the primary key id (field 1) and
     * one KeyInfo per key (field 2).
     */
    public static final class KeysetInfo extends Message2 {
        private static final KeysetInfo DEFAULT_INSTANCE;
        private static volatile MessageParser PARSER;
        private int primaryKeyId_;
        private ProtoList keyInfo_ = ImmutableObjectList.EMPTY_LIST;

        static {
            DEFAULT_INSTANCE = new KeysetInfo();
            Message2.registerDefaultInstance(KeysetInfo.class, DEFAULT_INSTANCE);
        }

        public static ProtoBuilder newBuilder() {
            return (ProtoBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public final int getPrimaryKeyId() {
            return this.primaryKeyId_;
        }

        public final List getKeyInfoList() {
            return this.keyInfo_;
        }

        public final KeyInfo firstKeyInfo() {
            return (KeyInfo) this.keyInfo_.get(0);
        }

        public static void setPrimaryKeyId(KeysetInfo keysetInfo, int keyId) {
            keysetInfo.primaryKeyId_ = keyId;
        }

        /** Adds keyInfo at the end; a frozen list is copied first. */
        public static void addKeyInfo(KeysetInfo keysetInfo, KeyInfo keyInfo) {
            keyInfo.getClass();
            ProtoList list = keysetInfo.keyInfo_;
            if (!((MutableListBase) list).isMutable) {
                list = list.mutableCopyWithCapacity(list.isEmpty() ? 10 : list.size() * 2);
                keysetInfo.keyInfo_ = list;
            }
            list.add(keyInfo);
        }

        @Override
        public final Object dynamicMethod(int i) {
            switch (StringFormatter.getMethodToInvoke(i)) {
                case 0:
                    return Byte.valueOf((byte) 1);
                case 1:
                    return null;
                case 2:
                    // Field 1 uint32, field 2 repeated KeyInfo.
                    return new MessageSchema(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u000b\u0002\u001b",
                            new Object[]{"primaryKeyId_", "keyInfo_", KeyInfo.class});
                case 3:
                    return new KeysetInfo();
                case 4:
                    return new ProtoBuilder(DEFAULT_INSTANCE);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    MessageParser parserForType = PARSER;
                    if (parserForType == null) {
                        synchronized (KeysetInfo.class) {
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

    /** One key as KeysetInfo shows it: type URL (field 1), status (2), id (3), prefix type (4). */
    public static final class KeyInfo extends Message2 {
        private static final KeyInfo DEFAULT_INSTANCE;
        private static volatile MessageParser PARSER;
        private String typeUrl_ = "";
        private int status_;
        private int keyId_;
        private int outputPrefixType_;

        static {
            DEFAULT_INSTANCE = new KeyInfo();
            Message2.registerDefaultInstance(KeyInfo.class, DEFAULT_INSTANCE);
        }

        public static ProtoBuilder newBuilder() {
            return (ProtoBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public final String getTypeUrl() {
            return this.typeUrl_;
        }

        public final PayloadStatus status() {
            return statusOf(this.status_);
        }

        public final int keyId() {
            return this.keyId_;
        }

        public final OutputPrefixType outputPrefixType() {
            return prefixTypeOf(this.outputPrefixType_);
        }

        public static void setTypeUrl(KeyInfo keyInfo, String typeUrl) {
            typeUrl.getClass();
            keyInfo.typeUrl_ = typeUrl;
        }

        public static void setStatus(KeyInfo keyInfo, PayloadStatus status) {
            keyInfo.status_ = status.ordinal();
        }

        public static void setKeyId(KeyInfo keyInfo, int keyId) {
            keyInfo.keyId_ = keyId;
        }

        public static void setOutputPrefixType(KeyInfo keyInfo, OutputPrefixType outputPrefixType) {
            keyInfo.outputPrefixType_ = outputPrefixType.getNumber();
        }

        @Override
        public final Object dynamicMethod(int i) {
            switch (StringFormatter.getMethodToInvoke(i)) {
                case 0:
                    return Byte.valueOf((byte) 1);
                case 1:
                    return null;
                case 2:
                    // Field 1 string, 2 enum, 3 uint32, 4 enum.
                    return new MessageSchema(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\f\u0003\u000b\u0004\f",
                            new Object[]{"typeUrl_", "status_", "keyId_", "outputPrefixType_"});
                case 3:
                    return new KeyInfo();
                case 4:
                    return new ProtoBuilder(DEFAULT_INSTANCE);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    MessageParser parserForType = PARSER;
                    if (parserForType == null) {
                        synchronized (KeyInfo.class) {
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
}
