package unnamed;

/**
 * An HTTP request as HttpCall sends it: the parsed target URL, the method, the headers, the body
 * (a MultipartBody, ByteArrayRequestBody or FileRequestBody, or null) and the builder's tags.
 */
public final class Request {
    public final HttpUrl url;
    public final String method;
    public final Headers headers;
    public final Object body;
    public final Object tags;

    public Request(HttpUrl url, String method, Headers headers, Object body, Object tags) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.tags = tags;
    }

    @Override
    public String toString() {
        return "Request{method=" + method + ", url=" + url + "}";
    }
}
