// Stand-in for Performance Monitoring's com.google.firebase.perf.metrics.AppStartTrace. a(trace,
// builder) is R8's name for the lambda that logs the built app-start trace; the last one is kept.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.v1.TraceMetric;

public final class AppStartTrace {
    private TraceMetric loggedTrace;

    public synchronized TraceMetric getLoggedTrace() {
        return loggedTrace;
    }

    public static void a(AppStartTrace trace, TraceMetric.Builder builder) {
        TraceMetric metric = builder.build();
        synchronized (trace) {
            trace.loggedTrace = metric;
        }
    }
}
