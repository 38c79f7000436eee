package unnamed;

import java.io.Closeable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The bytes of a response body, read in full when the response arrived, with their media type.
 */
public final class ResponseBody implements Closeable {
    public final MediaType contentType;
    public final byte[] bytes;

    public ResponseBody(MediaType contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public long contentLength() {
        return bytes.length;
    }

    public byte[] bytes() {
        return bytes;
    }

    /** The body decoded with the charset of its media type, UTF-8 by default. */
    public String string() {
        Charset charset = contentType == null ? StandardCharsets.UTF_8 : contentType.charset(StandardCharsets.UTF_8);
        return new String(bytes, charset);
    }

    @Override
    public void close() {
    }
}
