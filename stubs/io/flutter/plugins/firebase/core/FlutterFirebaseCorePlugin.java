// Stand-in for the firebase_core plugin's io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin.
// Its statics are R8's names for the lambdas of the host methods: g and i set an app's automatic data
// collection and resource management, k initializes an app from options, m deletes one, n answers an
// app's details, and h and o hand a finished task to a Pigeon result. As a FlutterPlugin it sets up the
// core and app host APIs on the engine's messenger with itself as the api, and runs each host method
// on the Firebase plugins' thread pool through the app's merged runnables.
package io.flutter.plugins.firebase.core;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import unnamed.DispatchRunnable2;
import unnamed.FirebaseTaskRunnable;
import unnamed.ResultCompleteListener;
import unnamed.TaskRunnable;
import unnamed.TaskRunnable3;

public final class FlutterFirebaseCorePlugin implements FlutterPlugin, GeneratedAndroidFirebaseCore.FirebaseCoreHostApi,
        GeneratedAndroidFirebaseCore.FirebaseAppHostApi {
    private Context applicationContext;
    private boolean coreInitialized;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        applicationContext = binding.getApplicationContext();
        GeneratedAndroidFirebaseCore.FirebaseCoreHostApi.setUp(binding.getBinaryMessenger(), this);
        GeneratedAndroidFirebaseCore.FirebaseAppHostApi.setUp(binding.getBinaryMessenger(), this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        GeneratedAndroidFirebaseCore.FirebaseCoreHostApi.setUp(binding.getBinaryMessenger(), null);
        GeneratedAndroidFirebaseCore.FirebaseAppHostApi.setUp(binding.getBinaryMessenger(), null);
    }

    /** Runs the host method's runnable on the Firebase plugins' pool; its task's outcome answers Dart. */
    private static void execute(Runnable runnable, TaskCompletionSource<Object> taskCompletionSource, ResultCompleteListener reply) {
        FlutterFirebasePluginRegistry.FlutterFirebasePlugin.cachedThreadPool.execute(runnable);
        taskCompletionSource.getTask().addOnCompleteListener(reply);
    }

    @Override
    public void initializeApp(String appName, GeneratedAndroidFirebaseCore.CoreFirebaseOptions initializeAppRequest,
            GeneratedAndroidFirebaseCore.Result<Map<String, Object>> result) {
        TaskCompletionSource<Object> taskCompletionSource = new TaskCompletionSource<>();
        execute(new TaskRunnable(this, initializeAppRequest, appName, taskCompletionSource, 1), taskCompletionSource,
            new ResultCompleteListener(result, 1));
    }

    /** Answers every app's details; a second call is a Dart restart, which the registry tells each plugin of first. */
    @Override
    public void initializeCore(GeneratedAndroidFirebaseCore.Result<List<Map<String, Object>>> result) {
        TaskCompletionSource<Object> taskCompletionSource = new TaskCompletionSource<>();
        execute(() -> {
            try {
                if (coreInitialized) {
                    Tasks.await(FlutterFirebasePluginRegistry.didReinitializeFirebaseCore());
                }
                coreInitialized = true;
                List<Object> apps = new ArrayList<>();
                for (FirebaseApp app : FirebaseApp.getApps(applicationContext)) {
                    TaskCompletionSource<Object> appDetails = new TaskCompletionSource<>();
                    FlutterFirebasePluginRegistry.FlutterFirebasePlugin.cachedThreadPool.execute(
                        new TaskRunnable3(this, app, appDetails, 6));
                    apps.add(Tasks.await(appDetails.getTask()));
                }
                taskCompletionSource.setResult(apps);
            } catch (Exception e) {
                taskCompletionSource.setException(e);
            }
        }, taskCompletionSource, new ResultCompleteListener(result, 1));
    }

    @Override
    public void setAutomaticDataCollectionEnabled(String appName, Boolean enabled, GeneratedAndroidFirebaseCore.VoidResult result) {
        TaskCompletionSource<Object> taskCompletionSource = new TaskCompletionSource<>();
        execute(new FirebaseTaskRunnable(appName, enabled, taskCompletionSource, 0), taskCompletionSource,
            new ResultCompleteListener(result, 0));
    }

    @Override
    public void setAutomaticResourceManagementEnabled(String appName, Boolean enabled, GeneratedAndroidFirebaseCore.VoidResult result) {
        TaskCompletionSource<Object> taskCompletionSource = new TaskCompletionSource<>();
        execute(new FirebaseTaskRunnable(appName, enabled, taskCompletionSource, 1), taskCompletionSource,
            new ResultCompleteListener(result, 0));
    }

    @Override
    public void delete(String appName, GeneratedAndroidFirebaseCore.VoidResult result) {
        TaskCompletionSource<Object> taskCompletionSource = new TaskCompletionSource<>();
        execute(new DispatchRunnable2(16, appName, taskCompletionSource), taskCompletionSource, new ResultCompleteListener(result, 0));
    }

    Map<String, Object> appToMap(FirebaseApp app) throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("name", app.getName());
        map.put("options", app.getOptions());
        map.put("isAutomaticDataCollectionEnabled", app.isDataCollectionDefaultEnabled());
        map.put("pluginConstants", Tasks.await(FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(app)));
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
