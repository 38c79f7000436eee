/*
 * Writes a ctts box, made of pairs of sample count and offset, into a byte buffer.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class CompositionTimeOffsetBox extends AbstractIndexedBase {
    public final TimeOffsetEntry[] entries;

    public CompositionTimeOffsetBox(TimeOffsetEntry[] entries) {
        super(new BoxType("ctts"));
        this.entries = entries;
    }

    @Override
    public final void writePayload(ByteBuffer buffer) {
        // The first int keeps only the low 24 bits of index, so its top byte is zero. The entry
        // count follows, then each count and offset as 32-bit ints.
        buffer.putInt(index & 0xFFFFFF);
        buffer.putInt(entries.length);
        for (int i = 0; i < entries.length; i++) {
            buffer.putInt(entries[i].count);
            buffer.putInt(entries[i].offset);
        }
    }
}
