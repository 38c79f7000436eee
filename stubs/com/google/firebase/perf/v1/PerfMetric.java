// Stand-in for Performance Monitoring's proto message com.google.firebase.perf.v1.PerfMetric: one
// trace, network or gauge metric with the app's process state, serialized as JSON bytes.
package com.google.firebase.perf.v1;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class PerfMetric {
    private final String kind;
    private final JSONObject metric;
    private final ApplicationProcessState state;

    public PerfMetric(String kind, JSONObject metric, ApplicationProcessState state) {
        this.kind = kind;
        this.metric = metric;
        this.state = state;
    }

    public String getKind() {
        return kind;
    }

    public ApplicationProcessState getApplicationProcessState() {
        return state;
    }

    public byte[] toByteArray() {
        try {
            JSONObject json = new JSONObject();
            json.put(kind, metric);
            json.put("applicationProcessState", state == null ? null : state.name());
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
