// Stand-in for Performance Monitoring's com.google.firebase.perf.transport.TransportManager. f, c and d
// are R8's names for the lambdas that log a gauge, trace or network metric with the process state;
// each becomes a PerfMetric in the pending queue. Nothing is sent.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.perf.v1.TraceMetric;

import java.util.ArrayList;
import java.util.List;

public final class TransportManager {
    private final List<PerfMetric> pending = new ArrayList<>();

    public synchronized List<PerfMetric> drainPending() {
        List<PerfMetric> metrics = new ArrayList<>(pending);
        pending.clear();
        return metrics;
    }

    private synchronized void enqueue(PerfMetric metric) {
        pending.add(metric);
    }

    public static void f(TransportManager manager, GaugeMetric metric, ApplicationProcessState state) {
        manager.enqueue(metric.toPerfMetric(state));
    }

    public static void c(TransportManager manager, TraceMetric metric, ApplicationProcessState state) {
        manager.enqueue(metric.toPerfMetric(state));
    }

    public static void d(TransportManager manager, NetworkRequestMetric metric, ApplicationProcessState state) {
        manager.enqueue(metric.toPerfMetric(state));
    }
}
