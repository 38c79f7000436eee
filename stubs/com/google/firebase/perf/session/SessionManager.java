// Stand-in for Performance Monitoring's com.google.firebase.perf.session.SessionManager. a(manager,
// context, session) is R8's name for the lambda that starts gauge collection for a new session: the
// session becomes the one whose gauges are collected, when collection is on for it.
package com.google.firebase.perf.session;

import android.content.Context;

public final class SessionManager {
    private PerfSession perfSession;
    private PerfSession gaugeSession;
    private Context appContext;

    public synchronized PerfSession perfSession() {
        return perfSession;
    }

    public synchronized PerfSession gaugeSession() {
        return gaugeSession;
    }

    public static void a(SessionManager manager, Context context, PerfSession session) {
        synchronized (manager) {
            manager.appContext = context.getApplicationContext();
            manager.perfSession = session;
            manager.gaugeSession = session.isGaugeAndEventCollectionEnabled() ? session : null;
        }
    }
}
