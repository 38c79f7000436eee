// Stand-in for Performance Monitoring's proto message com.google.firebase.perf.v1.NetworkRequestMetric:
// one HTTP request's URL, method, response code and timing.
package com.google.firebase.perf.v1;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkRequestMetric {
    private final String url;
    private final String httpMethod;
    private final int httpResponseCode;
    private final long timeToResponseCompletedUs;

    public NetworkRequestMetric(String url, String httpMethod, int httpResponseCode, long timeToResponseCompletedUs) {
        this.url = url;
        this.httpMethod = httpMethod;
        this.httpResponseCode = httpResponseCode;
        this.timeToResponseCompletedUs = timeToResponseCompletedUs;
    }

    public String getUrl() {
        return url;
    }

    public PerfMetric toPerfMetric(ApplicationProcessState state) {
        try {
            JSONObject json = new JSONObject();
            json.put("url", url);
            json.put("httpMethod", httpMethod);
            json.put("httpResponseCode", httpResponseCode);
            json.put("timeToResponseCompletedUs", timeToResponseCompletedUs);
            return new PerfMetric("networkRequestMetric", json, state);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
