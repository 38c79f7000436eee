// Stand-in for Performance Monitoring's com.google.firebase.perf.session.PerfSession: a session id and
// whether its gauges are collected.
package com.google.firebase.perf.session;

public final class PerfSession {
    private final String sessionId;
    private final boolean gaugeAndEventCollectionEnabled;

    public PerfSession(String sessionId, boolean gaugeAndEventCollectionEnabled) {
        this.sessionId = sessionId;
        this.gaugeAndEventCollectionEnabled = gaugeAndEventCollectionEnabled;
    }

    public String sessionId() {
        return sessionId;
    }

    public boolean isGaugeAndEventCollectionEnabled() {
        return gaugeAndEventCollectionEnabled;
    }
}
