// Stand-in for the firebase_storage plugin's io.flutter.plugins.firebase.storage.FlutterFirebaseStoragePlugin.
// c and h are R8's names for the lambdas of its core-plugin tasks: c cancels the plugin's running
// storage tasks and answers when done (didReinitializeFirebaseCore), h answers the plugin's constants.
package io.flutter.plugins.firebase.storage;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.storage.StorageTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FlutterFirebaseStoragePlugin {
    private final List<StorageTask> tasks = new ArrayList<>();

    public synchronized void track(StorageTask task) {
        tasks.add(task);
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
