package unnamed;

/**
 * The descriptor of a primitive serializable type (Long, String, ...): a serial name and a kind,
 * with no elements (kotlinx.serialization's PrimitiveSerialDescriptor under another name).
 */
public final class PrimitiveDescriptor implements ClassDescriptor {
    public final String serialName;
    public final SdkHelpers kind;

    public PrimitiveDescriptor(String serialName, SdkHelpers kind) {
        this.serialName = serialName;
        this.kind = kind;
    }

    @Override
    public String serialName() {
        return serialName;
    }

    @Override
    public SdkHelpers getKind() {
        return kind;
    }

    @Override
    public String toString() {
        return "PrimitiveDescriptor(" + serialName + ')';
    }
}
