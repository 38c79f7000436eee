// Stand-in for the firebase_core plugin's io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry:
// the Firebase plugins registered by channel name. a and b are R8's names for the lambdas of
// didReinitializeFirebaseCore (tells every plugin and waits for each) and getPluginConstantsForFirebaseApp
// (collects each plugin's constants for an app); both run on the Firebase plugins' thread pool.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.FirebaseInitTask;
import unnamed.FlutterFirebaseTaskRunner;

public final class FlutterFirebasePluginRegistry {
    private static final Map<String, FlutterFirebasePlugin> plugins = new HashMap<>();

    private FlutterFirebasePluginRegistry() {
    }

    /** What a Firebase plugin gives the registry; each answers with a task that its own work completes. */
    public interface FlutterFirebasePlugin {
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

        Task<Map<String, Object>> getPluginConstantsForFirebaseApp(FirebaseApp app);

        Task<Void> didReinitializeFirebaseCore();
    }

    public static void registerPlugin(String channelName, FlutterFirebasePlugin plugin) {
        synchronized (plugins) {
            plugins.put(channelName, plugin);
        }
    }

    private static Map<String, FlutterFirebasePlugin> registered() {
        synchronized (plugins) {
            return new HashMap<>(plugins);
        }
    }

    @SuppressWarnings("unchecked")
    static Task<Map<String, Object>> getPluginConstantsForFirebaseApp(FirebaseApp app) {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        FlutterFirebasePlugin.cachedThreadPool.execute(new FirebaseInitTask(app, taskCompletionSource, 1));
        return taskCompletionSource.getTask();
    }

    @SuppressWarnings("unchecked")
    static Task<Void> didReinitializeFirebaseCore() {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        FlutterFirebasePlugin.cachedThreadPool.execute(new FlutterFirebaseTaskRunner(7, taskCompletionSource));
        return taskCompletionSource.getTask();
    }

    public static void a(TaskCompletionSource taskCompletionSource) {
        try {
            List<Task<Void>> tasks = new ArrayList<>();
            for (FlutterFirebasePlugin plugin : registered().values()) {
                tasks.add(plugin.didReinitializeFirebaseCore());
            }
            Tasks.await(Tasks.whenAll(tasks));
            taskCompletionSource.setResult(null);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    public static void b(FirebaseApp app, TaskCompletionSource taskCompletionSource) {
        try {
            Map<String, Object> constants = new HashMap<>();
            for (Map.Entry<String, FlutterFirebasePlugin> entry : registered().entrySet()) {
                constants.put(entry.getKey(), Tasks.await(entry.getValue().getPluginConstantsForFirebaseApp(app)));
            }
            taskCompletionSource.setResult(constants);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }
}
