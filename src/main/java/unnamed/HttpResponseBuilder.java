package unnamed;

/**
 * Copies an HttpResponse so that single fields (such as the body) can be replaced.
 */
public final class HttpResponseBuilder {
    public Request request;
    public String message;
    public int statusCode;
    public Headers headers;
    public ResponseBody body;
    public long sentRequestAtMillis;
    public long receivedResponseAtMillis;

    public HttpResponseBuilder(HttpResponse response) {
        this.request = response.request;
        this.message = response.message;
        this.statusCode = response.statusCode;
        this.headers = response.headers;
        this.body = response.body;
        this.sentRequestAtMillis = response.sentRequestAtMillis;
        this.receivedResponseAtMillis = response.receivedResponseAtMillis;
    }

    public HttpResponse build() {
        return new HttpResponse(request, message, statusCode, headers, body, sentRequestAtMillis, receivedResponseAtMillis);
    }
}
