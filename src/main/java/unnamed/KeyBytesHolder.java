package unnamed;

/** The secret bytes of a key, as the key parsers pass them on; kind is the tag they give it. */
public final class KeyBytesHolder {
    public final Bytes bytes;
    public final int kind;

    public KeyBytesHolder(Bytes bytes, int kind) {
        this.bytes = bytes;
        this.kind = kind;
    }
}
