package unnamed;

/** One key of a keyset as shown to monitoring: its status, id, type and output prefix type. */
public final class KeyEntry {
    public final PrefixVariant status;
    public final int keyId;
    public final String keyType;
    public final String keyPrefix;

    public KeyEntry(PrefixVariant status, int keyId, String keyType, String keyPrefix) {
        this.status = status;
        this.keyId = keyId;
        this.keyType = keyType;
        this.keyPrefix = keyPrefix;
    }

    @Override
    public final String toString() {
        return "(status=" + status + ", keyId=" + keyId + ", keyType='" + keyType + "', keyPrefix='" + keyPrefix + "')";
    }
}
