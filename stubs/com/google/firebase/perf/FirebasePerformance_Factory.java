// Stand-in for Performance Monitoring's Dagger factory com.google.firebase.perf.FirebasePerformance_Factory:
// get() makes a FirebasePerformance from the managers it was given.
package com.google.firebase.perf;

import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.perf.transport.TransportManager;

public final class FirebasePerformance_Factory {
    private final TransportManager transportManager;
    private final SessionManager sessionManager;

    public FirebasePerformance_Factory(TransportManager transportManager, SessionManager sessionManager) {
        this.transportManager = transportManager;
        this.sessionManager = sessionManager;
    }

    public FirebasePerformance get() {
        return new FirebasePerformance(transportManager, sessionManager);
    }
}
