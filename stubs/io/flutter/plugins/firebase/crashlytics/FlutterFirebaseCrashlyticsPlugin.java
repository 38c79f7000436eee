// Stand-in for the firebase_crashlytics plugin's io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.
// Its statics are R8's names for the lambdas of the channel methods (Crashlytics#log, #setUserIdentifier,
// #setCustomKey, #recordError, #setCrashlyticsCollectionEnabled, #checkForUnsentReports,
// #deleteUnsentReports, #didCrashOnPreviousExecution, #crash) and the result adapter c. The reports,
// log, keys and user id are kept here; nothing is sent.
package io.flutter.plugins.firebase.crashlytics;

import android.os.Handler;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

public final class FlutterFirebaseCrashlyticsPlugin {
    private static final List<String> logs = new ArrayList<>();
    private static final Map<String, String> customKeys = new HashMap<>();
    private static final List<Map<String, Object>> unsentReports = new ArrayList<>();
    private static String userIdentifier;
    private static boolean didCrashOnPreviousExecution;
    private boolean collectionEnabled = true;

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
