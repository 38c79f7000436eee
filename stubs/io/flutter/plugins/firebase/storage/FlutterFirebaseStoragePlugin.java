// Stand-in for the firebase_storage plugin's io.flutter.plugins.firebase.storage.FlutterFirebaseStoragePlugin.
// c and h are R8's names for the lambdas of its core-plugin tasks: c cancels the plugin's running
// storage tasks and answers when done (didReinitializeFirebaseCore), h answers the plugin's constants.
// As a FlutterPlugin it sets up the host API's channels on the engine's messenger with itself as the
// api, and registers itself with the core plugin's registry. It builds references and keeps each app's retry times and emulator address; firebase-storage
// is not served, so the methods that would reach a storage server answer with a failure.
package io.flutter.plugins.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.storage.StorageTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugins.PigeonResults;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.DispatchRunnable2;
import unnamed.FlutterFirebaseTaskRunner;

public final class FlutterFirebaseStoragePlugin implements FlutterPlugin, FirebaseStorageHostApi,
        FlutterFirebasePluginRegistry.FlutterFirebasePlugin {
    private final List<StorageTask> tasks = new ArrayList<>();
    private final Map<Object, Map<String, Object>> appSettings = new HashMap<>();

    public synchronized void track(StorageTask task) {
        tasks.add(task);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        FirebaseStorageHostApi.Companion.setUp(binding.getBinaryMessenger(), this);
        FlutterFirebasePluginRegistry.registerPlugin("plugins.flutter.io/firebase_storage", this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        FirebaseStorageHostApi.Companion.setUp(binding.getBinaryMessenger(), null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Task<Map<String, Object>> getPluginConstantsForFirebaseApp(FirebaseApp app) {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        cachedThreadPool.execute(new FlutterFirebaseTaskRunner(8, taskCompletionSource));
        return taskCompletionSource.getTask();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Task<Void> didReinitializeFirebaseCore() {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        cachedThreadPool.execute(new DispatchRunnable2(20, taskCompletionSource, this));
        return taskCompletionSource.getTask();
    }

    @Override
    public void call(String key, List<Object> args, Function1<Object, Unit> callback) {
        Object app = args.isEmpty() ? null : args.get(0);
        switch (key) {
            case "getReferencebyPath": {
                // A reference's full path has no leading or trailing slash; its name is the last segment.
                String path = ((String) args.get(1)).replaceAll("^/+|/+$", "");
                Map<String, Object> reference = new HashMap<>();
                reference.put("bucket", args.get(2));
                reference.put("fullPath", path);
                reference.put("name", path.substring(path.lastIndexOf('/') + 1));
                callback.invoke(PigeonResults.success(reference));
                return;
            }
            case "setMaxOperationRetryTime":
            case "setMaxUploadRetryTime":
            case "setMaxDownloadRetryTime":
                settings(app).put(key.substring(3), args.get(1));
                callback.invoke(PigeonResults.success(Unit.INSTANCE));
                return;
            case "useStorageEmulator":
                settings(app).put("emulatorHost", args.get(1));
                settings(app).put("emulatorPort", args.get(2));
                callback.invoke(PigeonResults.success(Unit.INSTANCE));
                return;
            default:
                callback.invoke(PigeonResults.failure(new IllegalStateException(key + " needs a storage server, which this build has none of")));
        }
    }

    private synchronized Map<String, Object> settings(Object app) {
        Map<String, Object> settings = appSettings.get(app);
        if (settings == null) {
            settings = new HashMap<>();
            appSettings.put(app, settings);
        }
        return settings;
    }

    public static void c(TaskCompletionSource taskCompletionSource, FlutterFirebaseStoragePlugin plugin) {
        synchronized (plugin) {
            for (StorageTask task : plugin.tasks) {
                task.cancel();
            }
            plugin.tasks.clear();
        }
        taskCompletionSource.setResult(null);
    }

    public static void h(TaskCompletionSource taskCompletionSource) {
        taskCompletionSource.setResult(new HashMap<String, Object>());
    }
}
