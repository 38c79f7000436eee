// Stand-in for the firebase_core plugin's io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry:
// the Firebase plugins registered by channel name. a and b are R8's names for the lambdas of
// didReinitializeFirebaseCore (tells every plugin) and getPluginConstantsForFirebaseApp (collects each
// plugin's constants for an app).
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public final class FlutterFirebasePluginRegistry {
    private static final Map<String, FlutterFirebasePlugin> plugins = new HashMap<>();

    private FlutterFirebasePluginRegistry() {
    }

    /** What a Firebase plugin gives the registry. */
    public interface FlutterFirebasePlugin {
        Map<String, Object> getPluginConstantsForFirebaseApp(FirebaseApp app);

        void didReinitializeFirebaseCore();
    }

    public static void registerPlugin(String channelName, FlutterFirebasePlugin plugin) {
        synchronized (plugins) {
            plugins.put(channelName, plugin);
        }
    }

    static Map<String, Object> constantsFor(FirebaseApp app) {
        Map<String, Object> constants = new HashMap<>();
        synchronized (plugins) {
            for (Map.Entry<String, FlutterFirebasePlugin> entry : plugins.entrySet()) {
                constants.put(entry.getKey(), entry.getValue().getPluginConstantsForFirebaseApp(app));
            }
        }
        return constants;
    }

    public static void a(TaskCompletionSource taskCompletionSource) {
        try {
            synchronized (plugins) {
                for (FlutterFirebasePlugin plugin : plugins.values()) {
                    plugin.didReinitializeFirebaseCore();
                }
            }
            taskCompletionSource.setResult(null);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    public static void b(FirebaseApp app, TaskCompletionSource taskCompletionSource) {
        try {
            taskCompletionSource.setResult(constantsFor(app));
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }
}
