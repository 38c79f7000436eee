/*
 * Serializes an "elst" box whose payload is a 32-bit header word, then the entry count, then 12
 * bytes per edit, so two edits give 8 + 24 = 32 bytes.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public final class EditListBox extends AbstractIndexedBase {
    public final ArrayList<EditEntry> editList;

    public EditListBox(ArrayList<EditEntry> editList) {
        super(new BoxType("elst"));
        this.editList = editList;
    }

    @Override
    public final void appendName(StringBuilder sb) {
        super.appendName(sb);
        sb.append(": ");
        BoxFormatter.appendField(this, sb, "edits");
    }

    @Override
    public final void writePayload(ByteBuffer byteBuffer) {
        // Only the low 24 bits of index are kept, so the top byte of this word is always zero.
        byteBuffer.putInt(this.index & 16777215);
        byteBuffer.putInt(this.editList.size());
        Iterator<EditEntry> it = this.editList.iterator();
        while (it.hasNext()) {
            EditEntry next = it.next();
            // Both values are narrowed to int, which keeps only their low 32 bits.
            byteBuffer.putInt((int) next.segmentDuration);
            byteBuffer.putInt((int) next.mediaTime);
            // Media rate 1.0 in 16.16 fixed point
            byteBuffer.putInt((int) 65536.0F);
        }
    }
}
