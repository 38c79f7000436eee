// Stand-in for the firebase_performance plugin's io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin.
// Its statics are R8's names for the lambdas of the host methods: a sets performance collection, h
// answers it, g starts a trace and e an HTTP metric (each answers a new handle), c and d answer the
// core plugin's re-initialization and constants tasks. Traces and metrics are kept here; nothing is sent.
package io.flutter.plugins.firebase.performance;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class FlutterFirebasePerformancePlugin {
    private static boolean collectionEnabled = true;
    private final Map<Integer, Object> handles = new HashMap<>();
    private int nextHandle;

    private synchronized int open(Object traceOrMetric) {
        int handle = nextHandle++;
        handles.put(handle, traceOrMetric);
        return handle;
    }

    public synchronized Object get(int handle) {
        return handles.get(handle);
    }

    @SuppressWarnings("unchecked")
    public static void a(boolean enabled, Function1 callback, FlutterFirebasePerformancePlugin plugin) {
        synchronized (FlutterFirebasePerformancePlugin.class) {
            collectionEnabled = enabled;
        }
        callback.invoke(io.flutter.plugins.PigeonResults.success(kotlin.Unit.INSTANCE));
    }

    @SuppressWarnings("unchecked")
    public static void h(Function1 callback, FlutterFirebasePerformancePlugin plugin) {
        boolean enabled;
        synchronized (FlutterFirebasePerformancePlugin.class) {
            enabled = collectionEnabled;
        }
        callback.invoke(io.flutter.plugins.PigeonResults.success(enabled));
    }

    @SuppressWarnings("unchecked")
    public static void g(String traceName, Function1 callback, FlutterFirebasePerformancePlugin plugin) {
        callback.invoke(io.flutter.plugins.PigeonResults.success((long) plugin.open(traceName)));
    }

    @SuppressWarnings("unchecked")
    public static void e(HttpMetricOptions options, Function1 callback, FlutterFirebasePerformancePlugin plugin) {
        callback.invoke(io.flutter.plugins.PigeonResults.success((long) plugin.open(options)));
    }

    public static void c(TaskCompletionSource taskCompletionSource) {
        taskCompletionSource.setResult(null);
    }

    public static void d(TaskCompletionSource taskCompletionSource) {
        Map<String, Object> constants = new HashMap<>();
        synchronized (FlutterFirebasePerformancePlugin.class) {
            constants.put("isPerformanceCollectionEnabled", collectionEnabled);
        }
        taskCompletionSource.setResult(constants);
    }
}
