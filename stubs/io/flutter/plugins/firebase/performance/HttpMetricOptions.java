// Stand-in for the firebase_performance plugin's Pigeon data class io.flutter.plugins.firebase.performance.HttpMetricOptions:
// the URL and HTTP method of a network request metric.
package io.flutter.plugins.firebase.performance;

public final class HttpMetricOptions {
    private final String url;
    private final String httpMethod;

    public HttpMetricOptions(String url, String httpMethod) {
        this.url = url;
        this.httpMethod = httpMethod;
    }

    public String getUrl() {
        return url;
    }

    public String getHttpMethod() {
        return httpMethod;
    }
}
