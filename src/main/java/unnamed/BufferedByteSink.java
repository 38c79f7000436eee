package unnamed;

import java.nio.channels.WritableByteChannel;

/** A sink that keeps written bytes in a buffer before passing them on (okio BufferedSink). */
public interface BufferedByteSink extends ByteSink, WritableByteChannel {
    SegmentBuffer getBuffer();

    long writeAll(ReadSource source);

    BufferedByteSink writeByteSequence(ByteString2 byteString);

    BufferedByteSink write(byte[] source);

    BufferedByteSink writeBytes(byte[] source, int byteCount);

    BufferedByteSink writeUtf8(String string);

    BufferedByteSink writeByte(int b);

    BufferedByteSink writeShort(int s);

    BufferedByteSink writeInt(int i);

    BufferedByteSink writeDecimalLong(long v);

    BufferedByteSink writeHexLong(long v);
}
