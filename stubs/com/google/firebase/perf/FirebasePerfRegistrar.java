// Stand-in for Performance Monitoring's com.google.firebase.perf.FirebasePerfRegistrar. a(container) and
// b(qualified, container) are R8's names for its two component factories: a gives FirebasePerformance,
// b the early-start component; both are built on fresh managers.
package com.google.firebase.perf;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.perf.transport.TransportManager;

public final class FirebasePerfRegistrar {
    private FirebasePerfRegistrar() {
    }

    public static Object a(ComponentContainer container) {
        return new FirebasePerformance_Factory(new TransportManager(), new SessionManager()).get();
    }

    public static Object b(Qualified qualified, ComponentContainer container) {
        return new SessionManager();
    }
}
