package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A multipart request body (RFC 2046): each part with its headers, separated by the boundary. The
 * S3-style form POST of the uploaders sends it as multipart/form-data.
 *
 * <p>The static helpers give the media type, length and bytes of the request bodies the uploaders
 * build: this class, FileRequestBody (a file) and ByteArrayRequestBody (bytes).
 */
public final class MultipartBody {
    public static final MediaType MULTIPART_TYPE = MediaType.get("multipart/form-data");
    public static final MediaType DEFAULT_TYPE = MULTIPART_TYPE;

    private static final byte[] COLONSPACE = {':', ' '};
    private static final byte[] CRLF = {'\r', '\n'};
    private static final byte[] DASHDASH = {'-', '-'};

    public final ByteString2 boundaryByteString;
    public final MediaType type;
    public final List<HeaderPartData> parts;
    public final MediaType contentType;
    private long contentLength = -1L;

    public MultipartBody(ByteString2 boundaryByteString, MediaType type, List parts) {
        this.boundaryByteString = boundaryByteString;
        this.type = type;
        this.parts = parts;
        this.contentType = MediaType.get(type + "; boundary=" + boundaryByteString.utf8());
    }

    public String boundary() {
        return boundaryByteString.utf8();
    }

    /** The body length, or -1 when a part's length is not known in advance. */
    public long contentLength() {
        long result = contentLength;
        if (result == -1L) {
            result = writeOrCount(null);
            contentLength = result;
        }
        return result;
    }

    public void writeTo(OutputStream out) throws IOException {
        writeOrCount(out);
    }

    /** Writes the body to out, or only counts its bytes when out is null. */
    private long writeOrCount(OutputStream out) {
        try {
            long byteCount = 0L;
            byte[] boundary = boundaryByteString.data;
            for (HeaderPartData part : parts) {
                byteCount += write(out, DASHDASH) + write(out, boundary) + write(out, CRLF);
                Headers headers = part.headers;
                if (headers != null) {
                    for (int h = 0; h < headers.size(); h++) {
                        byteCount += write(out, utf8(headers.name(h))) + write(out, COLONSPACE)
                                + write(out, utf8(headers.value(h))) + write(out, CRLF);
                    }
                }
                MediaType partType = contentTypeOf(part.body);
                if (partType != null) {
                    byteCount += write(out, utf8("Content-Type: " + partType)) + write(out, CRLF);
                }
                long partLength = contentLengthOf(part.body);
                if (partLength == -1L && out == null) {
                    return -1L;
                }
                if (partLength != -1L) {
                    byteCount += write(out, utf8("Content-Length: " + partLength)) + write(out, CRLF);
                }
                byteCount += write(out, CRLF);
                if (out != null) {
                    writeBody(part.body, out);
                }
                byteCount += partLength;
                byteCount += write(out, CRLF);
            }
            byteCount += write(out, DASHDASH) + write(out, boundary) + write(out, DASHDASH) + write(out, CRLF);
            return byteCount;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private static int write(OutputStream out, byte[] bytes) throws IOException {
        if (out != null) {
            out.write(bytes);
        }
        return bytes.length;
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Media type of a request body, or null when it has none. */
    public static MediaType contentTypeOf(Object body) {
        if (body instanceof MultipartBody) {
            return ((MultipartBody) body).contentType;
        }
        if (body instanceof FileRequestBody) {
            return ((FileRequestBody) body).mediaType;
        }
        if (body instanceof ByteArrayRequestBody) {
            Object type = ((ByteArrayRequestBody) body).toolbarSettings;
            return type == null ? null : MediaType.parse(type.toString());
        }
        return null;
    }

    /** Length of a request body in bytes, or -1 when unknown. */
    public static long contentLengthOf(Object body) {
        if (body instanceof MultipartBody) {
            return ((MultipartBody) body).contentLength();
        }
        if (body instanceof FileRequestBody) {
            return ((FileRequestBody) body).file.length();
        }
        if (body instanceof ByteArrayRequestBody) {
            return ((ByteArrayRequestBody) body).width;
        }
        return body == null ? 0L : -1L;
    }

    /** Writes the bytes of a request body. */
    public static void writeBody(Object body, OutputStream out) throws IOException {
        if (body instanceof MultipartBody) {
            ((MultipartBody) body).writeTo(out);
        } else if (body instanceof FileRequestBody) {
            File file = ((FileRequestBody) body).file;
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } else if (body instanceof ByteArrayRequestBody) {
            ByteArrayRequestBody bytes = (ByteArrayRequestBody) body;
            out.write(bytes.touchTracker, 0, bytes.width);
        } else if (body != null) {
            throw new IOException("Unsupported request body: " + body.getClass().getName());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
