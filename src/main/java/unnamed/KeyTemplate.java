package unnamed;

/** A recipe for a new key: its type URL, serialized parameters and output prefix type. */
public final class KeyTemplate {
    public final String typeUrl;
    public final byte[] value;
    public final OutputPrefixType outputPrefixType;

    public KeyTemplate(String typeUrl, byte[] value, OutputPrefixType outputPrefixType) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.outputPrefixType = outputPrefixType;
    }
}
