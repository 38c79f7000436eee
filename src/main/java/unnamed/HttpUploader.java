package unnamed;

/**
 * Holds the shared HTTP client that the S3 form uploads go through.
 */
public final class HttpUploader {
    public final HttpClient client;

    public HttpUploader() {
        this((HttpClient) NetworkProvider.httpClient.getValue());
    }

    public HttpUploader(HttpClient client) {
        this.client = client;
    }
}
