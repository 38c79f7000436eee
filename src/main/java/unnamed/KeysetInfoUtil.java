package unnamed;

/** Describes a keyset without its key material. */
public final class KeysetInfoUtil {
    private KeysetInfoUtil() {
    }

    /** The primary key id of keyset and one KeyInfo per key, in the keyset's order. */
    public static KeysetProto.KeysetInfo infoOf(KeysetProto keyset) {
        ProtoBuilder info = KeysetProto.KeysetInfo.newBuilder();
        int primaryKeyId = keyset.getPrimaryKeyId();
        info.copyOnWrite();
        KeysetProto.KeysetInfo.setPrimaryKeyId((KeysetProto.KeysetInfo) info.instance, primaryKeyId);
        for (int i = 0; i < keyset.getKeyCount(); i++) {
            KeysetProto.Key key = keyset.getKey(i);
            ProtoBuilder keyInfo = KeysetProto.KeyInfo.newBuilder();
            keyInfo.copyOnWrite();
            KeysetProto.KeyInfo.setTypeUrl((KeysetProto.KeyInfo) keyInfo.instance, key.getKeyData().getTypeUrl());
            keyInfo.copyOnWrite();
            KeysetProto.KeyInfo.setStatus((KeysetProto.KeyInfo) keyInfo.instance, key.status());
            keyInfo.copyOnWrite();
            KeysetProto.KeyInfo.setKeyId((KeysetProto.KeyInfo) keyInfo.instance, key.keyId());
            keyInfo.copyOnWrite();
            KeysetProto.KeyInfo.setOutputPrefixType((KeysetProto.KeyInfo) keyInfo.instance, key.outputPrefixType());
            info.copyOnWrite();
            KeysetProto.KeysetInfo.addKeyInfo((KeysetProto.KeysetInfo) info.instance, (KeysetProto.KeyInfo) keyInfo.build());
        }
        return (KeysetProto.KeysetInfo) info.build();
    }
}
