package unnamed;

import java.util.LinkedHashMap;

/**
 * Builder of an HTTP Request: url, method, headers, body and tags. The same fields serve as plain
 * slots for the other builders made with a kind (new RequestBuilder(kind) / (kind, false)).
 */
public final class RequestBuilder {
    public final int kind;
    public Object url;
    public Object method;
    public Object headers;
    public Object body;
    public Object tags;
    public Object first;
    public Object second;

    public RequestBuilder() {
        this.kind = -1;
        this.method = "GET";
        this.headers = new HeadersBuilder(20);
        this.tags = new LinkedHashMap();
    }

    public RequestBuilder(int kind) {
        this.kind = kind;
    }

    public RequestBuilder(int kind, boolean unused) {
        this.kind = kind;
    }

    /** Sets the target URL; throws IllegalArgumentException when it is not an http(s) URL. */
    public RequestBuilder url(String url) {
        HttpUrlBuilder builder = new HttpUrlBuilder();
        builder.parse(null, url);
        this.url = builder.build();
        return this;
    }

    public RequestBuilder header(String name, String value) {
        HeadersBuilder headersBuilder = (HeadersBuilder) this.headers;
        headersBuilder.removeAll(name);
        headersBuilder.add(name, value);
        return this;
    }

    public RequestBuilder addHeader(String name, String value) {
        ((HeadersBuilder) this.headers).add(name, value);
        return this;
    }

    /** Sets method and body; GET and HEAD take no body, POST, PUT and PATCH need one. */
    public RequestBuilder method(String method, Object body) {
        if (method.length() == 0) {
            throw new IllegalArgumentException("method.isEmpty() == true");
        }
        boolean needsBody = method.equals("POST") || method.equals("PUT") || method.equals("PATCH")
                || method.equals("PROPPATCH") || method.equals("REPORT");
        if (body == null && needsBody) {
            throw new IllegalArgumentException("method " + method + " must have a request body.");
        }
        if (body != null && (method.equals("GET") || method.equals("HEAD"))) {
            throw new IllegalArgumentException("method " + method + " must not have a request body.");
        }
        this.method = method;
        this.body = body;
        return this;
    }

    public Request build() {
        if (this.url == null) {
            throw new IllegalStateException("url == null");
        }
        Headers builtHeaders = this.headers instanceof HeadersBuilder
                ? ((HeadersBuilder) this.headers).build()
                : new Headers(new String[0]);
        return new Request((HttpUrl) this.url, (String) this.method, builtHeaders, this.body, this.tags);
    }

    /**
     * Kind 0 (the parts of a recording pipeline, url holding its BitmapLoader): records that no
     * frame was available, through the pipeline's loader.
     */
    public Object recordNoFrame(AbstractContinuation continuation) {
        return ((BitmapLoader) this.url).recordNoFrame(continuation);
    }
}
