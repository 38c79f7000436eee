// Stand-in for Performance Monitoring's com.google.firebase.perf.FirebasePerformance: the SDK entry,
// holding the transport and session managers and whether collection is on.
package com.google.firebase.perf;

import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.perf.transport.TransportManager;

public final class FirebasePerformance {
    private final TransportManager transportManager;
    private final SessionManager sessionManager;
    private boolean performanceCollectionEnabled = true;

    public FirebasePerformance(TransportManager transportManager, SessionManager sessionManager) {
        this.transportManager = transportManager;
        this.sessionManager = sessionManager;
    }

    public TransportManager getTransportManager() {
        return transportManager;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public synchronized boolean isPerformanceCollectionEnabled() {
        return performanceCollectionEnabled;
    }

    public synchronized void setPerformanceCollectionEnabled(boolean enabled) {
        performanceCollectionEnabled = enabled;
    }
}
