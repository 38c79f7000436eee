// Stand-in for Performance Monitoring's proto message com.google.firebase.perf.v1.TraceMetric: a named
// trace with its start, duration and counters, made through its Builder.
package com.google.firebase.perf.v1;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TraceMetric {
    private final String name;
    private final long clientStartTimeUs;
    private final long durationUs;
    private final Map<String, Long> counters;

    private TraceMetric(Builder builder) {
        this.name = builder.name;
        this.clientStartTimeUs = builder.clientStartTimeUs;
        this.durationUs = builder.durationUs;
        this.counters = Collections.unmodifiableMap(new LinkedHashMap<>(builder.counters));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public long getClientStartTimeUs() {
        return clientStartTimeUs;
    }

    public long getDurationUs() {
        return durationUs;
    }

    public Map<String, Long> getCountersMap() {
        return counters;
    }

    JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("clientStartTimeUs", clientStartTimeUs);
            json.put("durationUs", durationUs);
            json.put("counters", new JSONObject(counters));
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public PerfMetric toPerfMetric(ApplicationProcessState state) {
        return new PerfMetric("traceMetric", toJson(), state);
    }

    public static final class Builder {
        private String name;
        private long clientStartTimeUs;
        private long durationUs;
        private final Map<String, Long> counters = new LinkedHashMap<>();

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setClientStartTimeUs(long clientStartTimeUs) {
            this.clientStartTimeUs = clientStartTimeUs;
            return this;
        }

        public Builder setDurationUs(long durationUs) {
            this.durationUs = durationUs;
            return this;
        }

        public Builder putCounters(String key, long value) {
            counters.put(key, value);
            return this;
        }

        public TraceMetric build() {
            return new TraceMetric(this);
        }
    }
}
