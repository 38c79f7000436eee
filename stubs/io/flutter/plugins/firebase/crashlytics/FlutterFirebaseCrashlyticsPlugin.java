// Stand-in for the firebase_crashlytics plugin's io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.
// Its statics are R8's names for the lambdas of the channel methods (Crashlytics#log, #setUserIdentifier,
// #setCustomKey, #recordError, #setCrashlyticsCollectionEnabled, #checkForUnsentReports,
// #deleteUnsentReports, #didCrashOnPreviousExecution, #crash) and the result adapter c. The reports,
// log, keys and user id are kept here; nothing is sent. As a FlutterPlugin it handles those methods on
// plugins.flutter.io/firebase_crashlytics through the app's merged runnables on the Firebase plugins'
// thread pool, and registers itself with the core plugin's registry.
package io.flutter.plugins.firebase.crashlytics;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import unnamed.DispatchRunnable2;
import unnamed.FlutterFirebaseTaskRunner;
import unnamed.PluginTaskRunnable;
import unnamed.ResultCompleteListener;
import unnamed.TaskRunnable;
import unnamed.TaskRunnable3;

public final class FlutterFirebaseCrashlyticsPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler,
        FlutterFirebasePluginRegistry.FlutterFirebasePlugin {
    private static final String CHANNEL = "plugins.flutter.io/firebase_crashlytics";
    private static final List<String> logs = new ArrayList<>();
    private static final Map<String, String> customKeys = new HashMap<>();
    private static final List<Map<String, Object>> unsentReports = new ArrayList<>();
    private static String userIdentifier;
    private static boolean didCrashOnPreviousExecution;
    private boolean collectionEnabled = true;
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
        FlutterFirebasePluginRegistry.registerPlugin(CHANNEL, this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Map args = call.arguments instanceof Map ? (Map) call.arguments : new HashMap<>();
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        Runnable work;
        switch (call.method) {
            case "Crashlytics#log":
                work = new PluginTaskRunnable(args, taskCompletionSource, 0);
                break;
            case "Crashlytics#setUserIdentifier":
                work = new PluginTaskRunnable(args, taskCompletionSource, 1);
                break;
            case "Crashlytics#setCustomKey":
                work = new PluginTaskRunnable(args, taskCompletionSource, 2);
                break;
            case "Crashlytics#checkForUnsentReports":
                work = new FlutterFirebaseTaskRunner(0, taskCompletionSource);
                break;
            case "Crashlytics#deleteUnsentReports":
                work = new FlutterFirebaseTaskRunner(1, taskCompletionSource);
                break;
            case "Crashlytics#didCrashOnPreviousExecution":
                work = new FlutterFirebaseTaskRunner(2, taskCompletionSource);
                break;
            case "Crashlytics#recordError":
                work = new TaskRunnable(this, args, new Handler(Looper.getMainLooper()), taskCompletionSource, 2);
                break;
            case "Crashlytics#setCrashlyticsCollectionEnabled":
                work = new TaskRunnable3(this, args, taskCompletionSource, 7);
                break;
            case "Crashlytics#crash":
                // The crash is thrown on the main thread, as an uncaught error; Dart gets no reply.
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable2(17, this, "Crash requested from Dart"));
                return;
            default:
                result.notImplemented();
                return;
        }
        cachedThreadPool.execute(work);
        taskCompletionSource.getTask().addOnCompleteListener(new ResultCompleteListener(result, 2));
    }

    @SuppressWarnings("unchecked")
    @Override
    public Task<Map<String, Object>> getPluginConstantsForFirebaseApp(FirebaseApp app) {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        cachedThreadPool.execute(new TaskRunnable3(this, taskCompletionSource, app, 8));
        return taskCompletionSource.getTask();
    }

    @Override
    public Task<Void> didReinitializeFirebaseCore() {
        return Tasks.forResult(null);
    }

    private static synchronized void record(Map<String, Object> report) {
        Map<String, Object> copy = new HashMap<>(report);
        copy.put("logs", new ArrayList<>(logs));
        copy.put("customKeys", new HashMap<>(customKeys));
        copy.put("userIdentifier", userIdentifier);
        unsentReports.add(copy);
        if (Boolean.TRUE.equals(report.get("fatal"))) {
            didCrashOnPreviousExecution = true;
        }
    }

    private Map<String, Object> constants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("isCrashlyticsCollectionEnabled", collectionEnabled);
        return constants;
    }

    public static void f(Map data, TaskCompletionSource taskCompletionSource) {
        synchronized (FlutterFirebaseCrashlyticsPlugin.class) {
            logs.add(String.valueOf(data.get("message")));
        }
        taskCompletionSource.setResult(null);
    }

    public static void g(Map data, TaskCompletionSource taskCompletionSource) {
        synchronized (FlutterFirebaseCrashlyticsPlugin.class) {
            userIdentifier = (String) data.get("identifier");
        }
        taskCompletionSource.setResult(null);
    }

    public static void k(Map data, TaskCompletionSource taskCompletionSource) {
        synchronized (FlutterFirebaseCrashlyticsPlugin.class) {
            customKeys.put(String.valueOf(data.get("key")), String.valueOf(data.get("value")));
        }
        taskCompletionSource.setResult(null);
    }

    public static void l(TaskCompletionSource taskCompletionSource) {
        Map<String, Object> result = new HashMap<>();
        synchronized (FlutterFirebaseCrashlyticsPlugin.class) {
            result.put("unsentReports", !unsentReports.isEmpty());
        }
        taskCompletionSource.setResult(result);
    }

    public static void j(TaskCompletionSource taskCompletionSource) {
        synchronized (FlutterFirebaseCrashlyticsPlugin.class) {
            unsentReports.clear();
        }
        taskCompletionSource.setResult(null);
    }

    public static void m(TaskCompletionSource taskCompletionSource) {
        Map<String, Object> result = new HashMap<>();
        synchronized (FlutterFirebaseCrashlyticsPlugin.class) {
            result.put("didCrashOnPreviousExecution", didCrashOnPreviousExecution);
        }
        taskCompletionSource.setResult(result);
    }

    @SuppressWarnings("unchecked")
    public static void i(FlutterFirebaseCrashlyticsPlugin plugin, Map data, Handler handler,
            TaskCompletionSource taskCompletionSource) {
        if (plugin.collectionEnabled) {
            record(data);
        }
        taskCompletionSource.setResult(null);
    }

    @SuppressWarnings("unchecked")
    public static void d(FlutterFirebaseCrashlyticsPlugin plugin, Map data, TaskCompletionSource taskCompletionSource) {
        plugin.collectionEnabled = Boolean.TRUE.equals(data.get("enabled"));
        taskCompletionSource.setResult(plugin.constants());
    }

    public static void a(FlutterFirebaseCrashlyticsPlugin plugin, TaskCompletionSource taskCompletionSource, FirebaseApp app) {
        taskCompletionSource.setResult(plugin.constants());
    }

    /** The test crash: records a fatal report with the message, then throws. */
    public static void n(FlutterFirebaseCrashlyticsPlugin plugin, String message) {
        Map<String, Object> report = new HashMap<>();
        report.put("reason", message);
        report.put("fatal", true);
        record(report);
        throw new RuntimeException(message);
    }

    public static void c(MethodChannel.Result result, Task task) {
        if (task.isSuccessful()) {
            result.success(task.getResult());
        } else {
            Exception e = task.getException();
            result.error("firebase_crashlytics", e != null ? e.getMessage() : "An unknown error occurred", null);
        }
    }
}
