package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes an MP4 file: the file type box and an open 'mdat' box first, the tracks' samples into it as they come, then on
 * finish the 'moov' box with the tracks' tables at the end, and the final 'mdat' size back into its header.
 */
public final class MovieMuxer {
    public final ChannelHolder output;
    public final ContainerFormat format;
    public final List<MuxerTrack> tracks = new ArrayList<>();
    public int nextTrackId = 1;
    /** File offset of the 64-bit size field of the 'mdat' header. */
    public final long mdatOffset;

    public MovieMuxer(ChannelHolder output, ContainerFormat format) throws IOException {
        this.output = output;
        this.format = format;
        ByteBuffer buf = ByteBuffer.allocate(64);
        // 'ftyp': major brand, minor version, compatible brands.
        buf.putInt(8 + 8 + 4 * 4);
        buf.put(ascii("ftyp"));
        buf.put(ascii(format.brand));
        buf.putInt(0x200);
        buf.put(ascii("isom"));
        buf.put(ascii("iso2"));
        buf.put(ascii("avc1"));
        buf.put(ascii("mp41"));
        // A 'wide' box, then 'mdat' with size 1: its real size follows as a 64-bit value, filled in by finish.
        buf.putInt(8);
        buf.put(ascii("wide"));
        buf.putInt(1);
        buf.put(ascii("mdat"));
        long start = output.channel.position();
        this.mdatOffset = start + buf.position();
        buf.putLong(0L);
        buf.flip();
        while (buf.hasRemaining()) {
            output.channel.write(buf);
        }
    }

    public void finish() throws IOException {
        long mdatEnd = output.channel.position();
        long duration = 0;
        int size = 1024;
        List<Box> traks = new ArrayList<>();
        for (MuxerTrack track : tracks) {
            traks.add(track.finish());
            duration = Math.max(duration, track.totalDuration);
            size += track.estimateSize();
        }
        ContainerBox moov = new ContainerBox(new BoxType("moov"));
        moov.children.add(new ByteBufferWriter(new BoxType("mvhd"), movieHeader(duration)));
        moov.children.addAll(traks);
        ByteBuffer buf = ByteBuffer.allocate(size);
        moov.write(buf);
        buf.flip();
        while (buf.hasRemaining()) {
            output.channel.write(buf);
        }
        // The 'mdat' box starts 8 bytes before its size field and ends where the samples end.
        ByteBuffer mdatSize = ByteBuffer.allocate(8);
        mdatSize.putLong(mdatEnd - mdatOffset + 8);
        mdatSize.flip();
        long end = output.channel.position();
        output.channel.position(mdatOffset);
        while (mdatSize.hasRemaining()) {
            output.channel.write(mdatSize);
        }
        output.channel.position(end);
    }

    private ByteBuffer movieHeader(long duration) {
        ByteBuffer buf = ByteBuffer.allocate(100);
        buf.putInt(0);
        buf.putInt(0);
        buf.putInt(0);
        buf.putInt(MuxerTrack.TIMESCALE);
        buf.putInt((int) duration);
        // Rate 1.0 and volume 1.0, then reserved bytes.
        buf.putInt(0x00010000);
        buf.putShort((short) 0x0100);
        buf.putShort((short) 0);
        buf.putInt(0);
        buf.putInt(0);
        putIdentityMatrix(buf);
        for (int i = 0; i < 6; i++) {
            buf.putInt(0);
        }
        buf.putInt(nextTrackId);
        buf.flip();
        return buf;
    }

    static void putIdentityMatrix(ByteBuffer buf) {
        buf.putInt(0x00010000);
        buf.putInt(0);
        buf.putInt(0);
        buf.putInt(0);
        buf.putInt(0x00010000);
        buf.putInt(0);
        buf.putInt(0);
        buf.putInt(0);
        buf.putInt(0x40000000);
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
