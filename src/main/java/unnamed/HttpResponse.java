package unnamed;

import java.io.Closeable;

/**
 * An HTTP response: the request it answers, status code and reason phrase, headers and a body that
 * is read once. Closing it releases the body.
 */
public final class HttpResponse implements Closeable {
    public final Request request;
    public final String message;
    public final int statusCode;
    public final Headers headers;
    public final ResponseBody body;
    public final long sentRequestAtMillis;
    public final long receivedResponseAtMillis;

    public HttpResponse(Request request, String message, int statusCode, Headers headers, ResponseBody body,
            long sentRequestAtMillis, long receivedResponseAtMillis) {
        this.request = request;
        this.message = message;
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
        this.sentRequestAtMillis = sentRequestAtMillis;
        this.receivedResponseAtMillis = receivedResponseAtMillis;
    }

    /** The last value of the named header, or null. */
    public static String header(HttpResponse response, String name) {
        return response.headers.get(name);
    }

    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    public HttpResponseBuilder newBuilder() {
        return new HttpResponseBuilder(this);
    }

    @Override
    public void close() {
        if (body == null) {
            throw new IllegalStateException("response is not eligible for a body and must not be closed");
        }
        body.close();
    }

    @Override
    public String toString() {
        return "Response{code=" + statusCode + ", message=" + message + ", url=" + (request == null ? null : request.url) + '}';
    }
}
