package unnamed;

import java.io.EOFException;
import java.nio.charset.Charset;

import okio.Buffer;

/**
 * A growable byte buffer that is written at its end and read from its front, used by the URL
 * percent-encoding helpers (CaptureHelper.percentEncode/percentDecode); it hands on to okio's
 * Buffer. size is the count of bytes not yet read.
 */
public final class ByteStream {
    private final Buffer buffer = new Buffer();
    public long size;

    /** Writes the UTF-8 bytes of text[beginIndex, endIndex). */
    public ByteStream appendRange(int beginIndex, int endIndex, String text) {
        buffer.writeUtf8(text, beginIndex, endIndex);
        size = buffer.size();
        return this;
    }

    public ByteStream appendString(String text) {
        buffer.writeUtf8(text);
        size = buffer.size();
        return this;
    }

    public ByteStream appendCodePoint(int codePoint) {
        buffer.writeUtf8CodePoint(codePoint);
        size = buffer.size();
        return this;
    }

    public ByteStream writeByte(int b) {
        buffer.writeByte(b);
        size = buffer.size();
        return this;
    }

    public boolean exhausted() {
        return buffer.exhausted();
    }

    public byte readByte() {
        try {
            byte b = buffer.readByte();
            size = buffer.size();
            return b;
        } catch (EOFException e) {
            throw new IllegalStateException("read past the end of the stream", e);
        }
    }

    public String readString(long byteCount, Charset charset) {
        try {
            return buffer.readString(byteCount, charset);
        } catch (EOFException e) {
            throw new IllegalStateException("read past the end of the stream", e);
        } finally {
            size = buffer.size();
        }
    }
}
