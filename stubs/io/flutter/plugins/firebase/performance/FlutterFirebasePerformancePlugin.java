// Stand-in for the firebase_performance plugin's io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin.
// Its statics are R8's names for the lambdas of the host methods: a sets performance collection, h
// answers it, g starts a trace and e an HTTP metric (each answers a new handle), c and d answer the
// core plugin's re-initialization and constants tasks. Traces and metrics are kept here; nothing is sent.
// As a FlutterPlugin it sets up the host API's channels on the engine's messenger with itself as the
// api, and runs the host methods on a thread pool through the app's merged runnables; it registers
// itself with the core plugin's registry, whose constants and re-initialization c and d answer.
package io.flutter.plugins.firebase.performance;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.Callback2;
import unnamed.DispatchRunnable2;
import unnamed.FlutterFirebaseTaskRunner;
import unnamed.PerformanceTask;
import unnamed.TaskRunnable3;

public final class FlutterFirebasePerformancePlugin implements FlutterPlugin, FirebasePerformanceHostApi,
        FlutterFirebasePluginRegistry.FlutterFirebasePlugin {
    private static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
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

    private synchronized Object close(int handle) {
        return handles.remove(handle);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        FirebasePerformanceHostApi.Companion.setUp(binding.getBinaryMessenger(), this);
        FlutterFirebasePluginRegistry.registerPlugin("plugins.flutter.io/firebase_performance", this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        FirebasePerformanceHostApi.Companion.setUp(binding.getBinaryMessenger(), null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Task<Map<String, Object>> getPluginConstantsForFirebaseApp(FirebaseApp app) {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        cachedThreadPool.execute(new FlutterFirebaseTaskRunner(6, taskCompletionSource));
        return taskCompletionSource.getTask();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Task<Void> didReinitializeFirebaseCore() {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        cachedThreadPool.execute(new FlutterFirebaseTaskRunner(5, taskCompletionSource));
        return taskCompletionSource.getTask();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(String key, List<Object> args, Function1<Object, Unit> callback) {
        switch (key) {
            case "setPerformanceCollectionEnabled":
                cachedThreadPool.execute(new PerformanceTask((Boolean) args.get(0), (Callback2) callback, this));
                return;
            case "isPerformanceCollectionEnabled":
                cachedThreadPool.execute(new DispatchRunnable2(19, callback, this));
                return;
            case "traceStart":
                cachedThreadPool.execute(new TaskRunnable3((String) args.get(0), (Callback2) callback, this));
                return;
            case "httpMetricStart":
                cachedThreadPool.execute(new TaskRunnable3((HttpMetricOptions) args.get(0), callback, this, 11));
                return;
            default:
                // traceStop and httpMetricStop: the handle's trace or metric ends and is dropped.
                close(((Number) args.get(0)).intValue());
                callback.invoke(io.flutter.plugins.PigeonResults.success(Unit.INSTANCE));
        }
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
