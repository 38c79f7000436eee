package unnamed;

/** The byte strings that BufferedSource.select chooses among, in order of preference (okio Options). */
public final class SelectOptions {
    public final ByteString2[] byteStrings;

    public SelectOptions(ByteString2... byteStrings) {
        this.byteStrings = byteStrings;
    }
}
