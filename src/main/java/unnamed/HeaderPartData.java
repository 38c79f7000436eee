package unnamed;

/**
 * One part of a multipart body: its own headers (such as Content-Disposition) and its body.
 */
public final class HeaderPartData {
    public final Headers headers;
    public final Object body;

    public HeaderPartData(Headers headers, Object body) {
        this.headers = headers;
        this.body = body;
    }
}
