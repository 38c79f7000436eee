// Stand-in for the firebase_core plugin's io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin.
// Its statics are R8's names for the lambdas of the host methods: g and i set an app's automatic data
// collection and resource management, k initializes an app from options, m deletes one, n answers an
// app's details, and h and o hand a finished task to a Pigeon result.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public final class FlutterFirebaseCorePlugin {

    Map<String, Object> appToMap(FirebaseApp app) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", app.getName());
        map.put("options", app.getOptions());
        map.put("isAutomaticDataCollectionEnabled", app.isDataCollectionDefaultEnabled());
        map.put("pluginConstants", FlutterFirebasePluginRegistry.constantsFor(app));
        return map;
    }

    public static void g(String appName, Boolean enabled, TaskCompletionSource taskCompletionSource) {
        try {
            FirebaseApp.getInstance(appName).setDataCollectionDefaultEnabled(enabled);
            taskCompletionSource.setResult(null);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    public static void i(String appName, Boolean enabled, TaskCompletionSource taskCompletionSource) {
        try {
            FirebaseApp.getInstance(appName).setAutomaticResourceManagementEnabled(Boolean.TRUE.equals(enabled));
            taskCompletionSource.setResult(null);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    public static void k(FlutterFirebaseCorePlugin plugin, GeneratedAndroidFirebaseCore.CoreFirebaseOptions options,
            String appName, TaskCompletionSource taskCompletionSource) {
        try {
            FirebaseApp app = FirebaseApp.initializeApp(appName, options.toMap());
            taskCompletionSource.setResult(plugin.appToMap(app));
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    public static void m(TaskCompletionSource taskCompletionSource, String appName) {
        try {
            FirebaseApp.getInstance(appName).delete();
            taskCompletionSource.setResult(null);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    public static void n(FlutterFirebaseCorePlugin plugin, FirebaseApp app, TaskCompletionSource taskCompletionSource) {
        try {
            taskCompletionSource.setResult(plugin.appToMap(app));
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    public static void h(GeneratedAndroidFirebaseCore.VoidResult result, Task task) {
        if (task.isSuccessful()) {
            result.success();
        } else {
            result.error(task.getException());
        }
    }

    @SuppressWarnings("unchecked")
    public static void o(GeneratedAndroidFirebaseCore.Result result, Task task) {
        if (task.isSuccessful()) {
            result.success(task.getResult());
        } else {
            result.error(task.getException());
        }
    }
}
