package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** The visual sample description of a video track (e.g. 'avc1'), with its picture size and its child boxes (e.g. 'avcC'). */
public final class VideoSampleEntry extends Box {
    public final short width;
    public final short height;
    public final List<Box> boxes = new ArrayList<>();

    public VideoSampleEntry(BoxType boxType, short width, short height) {
        super(boxType);
        this.width = width;
        this.height = height;
    }

    @Override
    public void writePayload(ByteBuffer buff) {
        // Six reserved bytes, then data reference index 1.
        buff.put(new byte[6]);
        buff.putShort((short) 1);
        // Pre-defined and reserved fields.
        buff.putShort((short) 0);
        buff.putShort((short) 0);
        buff.putInt(0);
        buff.putInt(0);
        buff.putInt(0);
        buff.putShort(width);
        buff.putShort(height);
        // 72 dpi both ways, in 16.16 fixed point.
        buff.putInt(0x00480000);
        buff.putInt(0x00480000);
        buff.putInt(0);
        // One frame per sample.
        buff.putShort((short) 1);
        // Compressor name: a length byte, then the name, padded to 32 bytes.
        byte[] compressor = new byte[32];
        buff.put(compressor);
        // 24-bit colour, then pre-defined -1.
        buff.putShort((short) 0x18);
        buff.putShort((short) -1);
        for (Box box : boxes) {
            box.write(buff);
        }
    }
}
