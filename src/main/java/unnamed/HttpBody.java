package unnamed;

/** The body of an HTTP message (okhttp ResponseBody): its length, type and the source of its bytes. */
public abstract class HttpBody {
    /** The number of bytes, or -1 when unknown. */
    public abstract long contentLength();

    public abstract MediaType contentType();

    public abstract BufferedSource source();
}
