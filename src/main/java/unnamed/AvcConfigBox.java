/*
 * Writes an "avcC" box payload: a version byte, profile, 0, level and 0xFF, then counted SPS and
 * PPS entries, each written as a 16-bit length and its bytes.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class AvcConfigBox extends Box {
    public final int profile;
    public final int level;
    public List spsList;
    public final List ppsList;

    public AvcConfigBox(int profile, int level, ArrayList spsList, ArrayList ppsList) {
        super(new BoxType("avcC"));
        this.spsList = new ArrayList();
        this.profile = profile;
        this.level = level;
        this.spsList = spsList;
        this.ppsList = ppsList;
    }

    @Override
    public final void writePayload(ByteBuffer buffer) {
        buffer.put((byte) 1);
        buffer.put((byte) this.profile);
        buffer.put((byte) 0);
        buffer.put((byte) this.level);
        buffer.put((byte) -1);
        List<ByteBuffer> list = this.spsList;
        // The SPS count shares its byte with the top three bits set by 224, so only counts up to
        // 31 fit: two entries give 0xE2.
        buffer.put((byte) (list.size() | 224));
        for (ByteBuffer bytebuffer : list) {
            // Each length counts one extra byte because a header byte (103 here, 104 for PPS) goes
            // before the buffer's contents, so a 10-byte buffer gets length 11.
            buffer.putShort((short) (bytebuffer.remaining() + 1));
            buffer.put((byte) 103);
            BufferUtils.write(buffer, bytebuffer);
        }
        List<ByteBuffer> list2 = this.ppsList;
        buffer.put((byte) list2.size());
        for (ByteBuffer bytebuffer2 : list2) {
            buffer.putShort((short) (bytebuffer2.remaining() + 1));
            buffer.put((byte) 104);
            BufferUtils.write(buffer, bytebuffer2);
        }
    }
}
