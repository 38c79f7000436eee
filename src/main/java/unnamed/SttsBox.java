/*
 * Writes an MP4 stts payload: a header word, the entry count, then a sample count and a delta for
 * each entry, all as 32-bit ints.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * Time to Sample Box.
 */
public final class SttsBox extends AbstractIndexedBase {

    public final SampleEntry[] entries;

    public SttsBox(SampleEntry[] entries) {
        super(new BoxType("stts"));
        this.entries = entries;
    }

    @Override
    public final void writePayload(ByteBuffer buffer) {
        // Only the low 24 bits of index are kept, so the top byte of this word is always zero.
        buffer.putInt(index & 0xFFFFFF);
        buffer.putInt(entries.length);
        for (SampleEntry entry : entries) {
            buffer.putInt(entry.count);
            buffer.putInt(entry.delta);
        }
    }
}
