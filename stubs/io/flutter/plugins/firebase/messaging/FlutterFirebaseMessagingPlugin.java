// Stand-in for the firebase_messaging plugin's io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin.
// Its statics are R8's names for the lambdas of the channel methods and observers: f and g pass a
// received message and a new token to Dart on plugins.flutter.io/firebase_messaging; e and m subscribe
// to and unsubscribe from a topic, c sets auto-init, a the delivery-metrics export, p answers the token,
// n deletes it, h answers the initial message and k the app's constants. The state is kept here; no
// Firebase service is reached.
package io.flutter.plugins.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public final class FlutterFirebaseMessagingPlugin implements FlutterPlugin {
    private static final Set<String> topics = new LinkedHashSet<>();
    private static boolean autoInitEnabled = true;
    private static boolean deliveryMetricsExportEnabled;
    private static String token;
    private static Map<String, Object> initialMessage;
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "plugins.flutter.io/firebase_messaging");
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel = null;
    }

    static Map<String, Object> toMap(RemoteMessage message) {
        Map<String, Object> map = new HashMap<>();
        map.put("messageId", message.getMessageId());
        map.put("from", message.getFrom());
        map.put("data", message.getData());
        map.put("sentTime", message.getSentTime());
        return map;
    }

    public static void f(FlutterFirebaseMessagingPlugin plugin, RemoteMessage message) {
        Map<String, Object> map = toMap(message);
        synchronized (FlutterFirebaseMessagingPlugin.class) {
            if (initialMessage == null) {
                initialMessage = map;
            }
        }
        if (plugin.channel != null) {
            plugin.channel.invokeMethod("Messaging#onMessage", map);
        }
    }

    public static void g(FlutterFirebaseMessagingPlugin plugin, String newToken) {
        synchronized (FlutterFirebaseMessagingPlugin.class) {
            token = newToken;
        }
        if (plugin.channel != null) {
            plugin.channel.invokeMethod("Messaging#onTokenRefresh", newToken);
        }
    }

    public static void e(Map data, TaskCompletionSource taskCompletionSource) {
        synchronized (FlutterFirebaseMessagingPlugin.class) {
            topics.add((String) data.get("topic"));
        }
        taskCompletionSource.setResult(null);
    }

    public static void m(Map data, TaskCompletionSource taskCompletionSource) {
        synchronized (FlutterFirebaseMessagingPlugin.class) {
            topics.remove((String) data.get("topic"));
        }
        taskCompletionSource.setResult(null);
    }

    public static void c(Map data, TaskCompletionSource taskCompletionSource) {
        Map<String, Object> result = new HashMap<>();
        synchronized (FlutterFirebaseMessagingPlugin.class) {
            autoInitEnabled = Boolean.TRUE.equals(data.get("enabled"));
            result.put("isAutoInitEnabled", autoInitEnabled);
        }
        taskCompletionSource.setResult(result);
    }

    public static void a(Map data, TaskCompletionSource taskCompletionSource) {
        synchronized (FlutterFirebaseMessagingPlugin.class) {
            deliveryMetricsExportEnabled = Boolean.TRUE.equals(data.get("enabled"));
        }
        taskCompletionSource.setResult(null);
    }

    public static void p(FlutterFirebaseMessagingPlugin plugin, Map data, TaskCompletionSource taskCompletionSource) {
        Map<String, Object> result = new HashMap<>();
        synchronized (FlutterFirebaseMessagingPlugin.class) {
            result.put("token", token);
        }
        taskCompletionSource.setResult(result);
    }

    public static void n(TaskCompletionSource taskCompletionSource) {
        synchronized (FlutterFirebaseMessagingPlugin.class) {
            token = null;
        }
        taskCompletionSource.setResult(null);
    }

    public static void h(TaskCompletionSource taskCompletionSource) {
        Map<String, Object> message;
        synchronized (FlutterFirebaseMessagingPlugin.class) {
            message = initialMessage;
            initialMessage = null;
        }
        taskCompletionSource.setResult(message);
    }

    public static void k(FirebaseApp app, TaskCompletionSource taskCompletionSource) {
        Map<String, Object> constants = new HashMap<>();
        synchronized (FlutterFirebaseMessagingPlugin.class) {
            constants.put("AUTO_INIT_ENABLED", autoInitEnabled && app.isDataCollectionDefaultEnabled());
        }
        taskCompletionSource.setResult(constants);
    }
}
