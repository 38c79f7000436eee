package unnamed;

/** The slice of a byte array that a ChunkWriter writes: its offset and length. */
public final class ChunkBounds {
    public final int offset;
    public final int length;

    public ChunkBounds(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }
}
