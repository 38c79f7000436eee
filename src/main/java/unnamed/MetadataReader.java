package unnamed;

import java.nio.ByteBuffer;

/** A flatbuffers table in a font's metadata: its buffer, table position and vtable. */
public final class MetadataReader {
    public ByteBuffer buffer;
    public int tablePosition;
    public int vtableStart;
    public short vtableSize;
}
