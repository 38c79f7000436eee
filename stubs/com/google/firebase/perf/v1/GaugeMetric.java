// Stand-in for Performance Monitoring's proto message com.google.firebase.perf.v1.GaugeMetric: CPU and
// memory readings of one session.
package com.google.firebase.perf.v1;

import org.json.JSONException;
import org.json.JSONObject;

public final class GaugeMetric {
    private final String sessionId;
    private final long cpuUsageUs;
    private final long usedAppJavaHeapMemoryKb;

    public GaugeMetric(String sessionId, long cpuUsageUs, long usedAppJavaHeapMemoryKb) {
        this.sessionId = sessionId;
        this.cpuUsageUs = cpuUsageUs;
        this.usedAppJavaHeapMemoryKb = usedAppJavaHeapMemoryKb;
    }

    public String getSessionId() {
        return sessionId;
    }

    public PerfMetric toPerfMetric(ApplicationProcessState state) {
        try {
            JSONObject json = new JSONObject();
            json.put("sessionId", sessionId);
            json.put("cpuUsageUs", cpuUsageUs);
            json.put("usedAppJavaHeapMemoryKb", usedAppJavaHeapMemoryKb);
            return new PerfMetric("gaugeMetric", json, state);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
