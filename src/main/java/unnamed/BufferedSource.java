/*
 * Declares a buffered byte source that is also an NIO ReadableByteChannel. Callers check for or
 * demand a byte count, then read primitives, byte strings and text, pick from a set of options
 * with select, or skip bytes.
 */
package unnamed;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends ReadSource, ReadableByteChannel {

    SegmentBuffer buffer();

    /**
     * request answers with a boolean, whereas require and most read methods declare EOFException
     * instead.
     */
    public boolean request(long byteCount);

    public void require(long byteCount) throws EOFException;

    public ByteString2 readByteString(long byteCount) throws EOFException;

    public String readUtf8(long byteCount) throws EOFException;

    public String readUtf8Line() throws EOFException;

    public byte readByte() throws EOFException;

    public short readShort() throws EOFException;

    public int readInt() throws EOFException;

    String readString(Charset charset);

    public long readLong() throws EOFException;

    int select(SelectOptions options);

    public void skip(long byteCount) throws EOFException;
}
