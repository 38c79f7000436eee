// Stand-in for the firebase_storage plugin's io.flutter.plugins.firebase.storage.FlutterFirebaseStoragePlugin.
// c and h are R8's names for the lambdas of its core-plugin tasks: c cancels the plugin's running
// storage tasks and answers when done (didReinitializeFirebaseCore), h answers the plugin's constants.
// As a FlutterPlugin it sets up the host API's channels on the engine's messenger with itself as the
// api, and registers itself with the core plugin's registry. It builds references and keeps each
// app's retry times and emulator address; the storage server can't be had, so objects are kept by
// LocalObjectStore under the app's own files folder. An upload or download is a StorageTask whose
// progress and result go to Dart on its own event channel, whose name the host method answers.
package io.flutter.plugins.firebase.storage;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.storage.StorageTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugins.PigeonResults;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.DispatchRunnable2;
import unnamed.FlutterFirebaseTaskRunner;

public final class FlutterFirebaseStoragePlugin implements FlutterPlugin, FirebaseStorageHostApi,
        FlutterFirebasePluginRegistry.FlutterFirebasePlugin {
    private final Map<Integer, StorageTask> tasks = new HashMap<>();
    private final Map<Integer, TaskCompletionSource<Object>> results = new HashMap<>();
    private final Map<Object, Map<String, Object>> appSettings = new HashMap<>();
    private BinaryMessenger messenger;
    private LocalObjectStore store;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        messenger = binding.getBinaryMessenger();
        store = new LocalObjectStore(new File(binding.getApplicationContext().getFilesDir(), "firebase_storage"));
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
        Object result;
        try {
            result = answer(key, args);
        } catch (Exception e) {
            callback.invoke(PigeonResults.failure(e));
            return;
        }
        callback.invoke(PigeonResults.success(result));
    }

    /** A reference's full path has no leading or trailing slash; its name is the last segment. */
    static Map<String, Object> reference(String bucket, String path) {
        Map<String, Object> reference = new HashMap<>();
        reference.put("bucket", bucket);
        reference.put("fullPath", path);
        reference.put("name", path.substring(path.lastIndexOf('/') + 1));
        return reference;
    }

    @SuppressWarnings("unchecked")
    private Object answer(String key, List<Object> args) throws Exception {
        Object app = args.isEmpty() ? null : args.get(0);
        switch (key) {
            case "getReferencebyPath":
                return reference((String) args.get(2), ((String) args.get(1)).replaceAll("^/+|/+$", ""));
            case "setMaxOperationRetryTime":
            case "setMaxUploadRetryTime":
            case "setMaxDownloadRetryTime":
                settings(app).put(key.substring(3), args.get(1));
                return Unit.INSTANCE;
            case "useStorageEmulator":
                settings(app).put("emulatorHost", args.get(1));
                settings(app).put("emulatorPort", args.get(2));
                return Unit.INSTANCE;
            case "taskCancel":
                return Collections.singletonMap("status", cancel(((Number) args.get(1)).intValue()));
            case "taskPause":
            case "taskResume":
                throw new UnsupportedOperationException(key + ": the local store runs a task through once it starts");
            default:
                break;
        }
        Map<String, Object> reference = (Map<String, Object>) args.get(1);
        String bucket = reference.get("bucket") != null ? (String) reference.get("bucket") : "default";
        String path = (String) reference.get("fullPath");
        switch (key) {
            case "referenceDelete":
                store.delete(bucket, path);
                return Unit.INSTANCE;
            case "referenceGetDownloadURL":
                return store.downloadUrl(bucket, path);
            case "referenceGetMetaData":
                return store.metadata(bucket, path);
            case "referenceUpdateMetadata":
                return store.updateMetadata(bucket, path, (Map<String, Object>) args.get(2));
            case "referenceList": {
                Map<String, Object> options = (Map<String, Object>) args.get(2);
                return store.list(bucket, path, ((Number) options.get("maxResults")).intValue(), (String) options.get("pageToken"));
            }
            case "referenceListAll":
                return store.list(bucket, path, Integer.MAX_VALUE, null);
            case "referenceGetData": {
                byte[] data = store.read(bucket, path);
                if (data.length > ((Number) args.get(2)).longValue()) {
                    throw new IndexOutOfBoundsException("The object is larger than the maximum size asked for: " + data.length + " bytes");
                }
                return data;
            }
            case "referencePutData":
                return upload(bucket, path, (byte[]) args.get(2), (Map<String, Object>) args.get(3), args.get(4));
            case "referencePutString":
                return upload(bucket, path, decode((String) args.get(2), ((Number) args.get(3)).intValue()),
                    (Map<String, Object>) args.get(4), args.get(5));
            case "referencePutFile": {
                File file = new File((String) args.get(2));
                return start(args.get(4), path, file.length(), () -> {
                    byte[] data = Files.readAllBytes(file.toPath());
                    return snapshot(path, data.length, store.put(bucket, path, data, (Map<String, Object>) args.get(3)));
                });
            }
            default: {
                // referenceDownloadFile: the object is written to the file path Dart gives.
                File file = new File((String) args.get(2));
                return start(args.get(3), path, store.existing(bucket, path).length(), () -> {
                    byte[] data = store.read(bucket, path);
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    }
                    return snapshot(path, data.length, null);
                });
            }
        }
    }

    /** putString's formats: 1 base64, 2 base64url, 3 a data URL; any other is the raw text in UTF-8. */
    private static byte[] decode(String data, int format) {
        switch (format) {
            case 1:
                return Base64.decode(data, Base64.DEFAULT);
            case 2:
                return Base64.decode(data, Base64.URL_SAFE);
            case 3: {
                int comma = data.indexOf(',');
                String body = data.substring(comma + 1);
                return data.substring(0, comma).endsWith(";base64") ? Base64.decode(body, Base64.DEFAULT)
                    : Uri.decode(body).getBytes(StandardCharsets.UTF_8);
            }
            default:
                return data.getBytes(StandardCharsets.UTF_8);
        }
    }

    private String upload(String bucket, String path, byte[] data, Map<String, Object> settable, Object handle) {
        return start(handle, path, data.length, () -> snapshot(path, data.length, store.put(bucket, path, data, settable)));
    }

    private static Map<String, Object> snapshot(String path, long bytesTransferred, Map<String, Object> metadata) {
        Map<String, Object> snapshot = new HashMap<>();
        snapshot.put("path", path);
        snapshot.put("bytesTransferred", bytesTransferred);
        snapshot.put("totalBytes", bytesTransferred);
        snapshot.put("metadata", metadata);
        return snapshot;
    }

    /** Makes the storage task for the work and its event channel; the task runs once Dart listens there. */
    private String start(Object handle, String path, long totalBytes, Callable<Map<String, Object>> work) {
        TaskCompletionSource<Object> result = new TaskCompletionSource<>();
        StorageTask task = new StorageTask(() -> {
            try {
                result.trySetResult(work.call());
            } catch (Exception e) {
                result.trySetException(e);
            }
        });
        synchronized (this) {
            tasks.put(((Number) handle).intValue(), task);
            results.put(((Number) handle).intValue(), result);
        }
        Map<String, Object> start = snapshot(path, 0, null);
        start.put("totalBytes", totalBytes);
        String channel = "plugins.flutter.io/firebase_storage/taskEvent/" + UUID.randomUUID();
        new EventChannel(messenger, channel).setStreamHandler(new TaskStateChannelStreamHandler(task, result.getTask(), start));
        return channel;
    }

    /** Cancels the task if it has not finished; its result is then a cancellation. */
    private boolean cancel(int handle) {
        StorageTask task;
        TaskCompletionSource<Object> result;
        synchronized (this) {
            task = tasks.get(handle);
            result = results.get(handle);
        }
        if (task == null || !task.cancel()) {
            return false;
        }
        result.trySetException(new CancellationException("The storage task was canceled"));
        return true;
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
        Integer[] handles;
        synchronized (plugin) {
            handles = plugin.tasks.keySet().toArray(new Integer[0]);
        }
        for (int handle : handles) {
            plugin.cancel(handle);
        }
        taskCompletionSource.setResult(null);
    }

    public static void h(TaskCompletionSource taskCompletionSource) {
        taskCompletionSource.setResult(new HashMap<String, Object>());
    }
}
