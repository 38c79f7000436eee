// Stand-in for the firebase_messaging plugin's io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin.
// Its statics are R8's names for the lambdas of the channel methods and observers: f and g pass a
// received message and a new token to Dart on plugins.flutter.io/firebase_messaging; e and m subscribe
// to and unsubscribe from a topic, c sets auto-init, a the delivery-metrics export, p answers the token,
// n deletes it, h answers the initial message and k the app's constants. The state is kept here; no
// Firebase service is reached. As a FlutterPlugin it handles those methods on its channel through the
// app's merged runnables on the Firebase plugins' thread pool, observes the received messages and new
// tokens that FlutterFirebaseMessagingReceiver posts, and registers itself with the core plugin's registry.
package io.flutter.plugins.firebase.messaging;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import unnamed.FirebaseInitTask;
import unnamed.FirebaseMessagingCallback;
import unnamed.FlutterFirebaseTaskRunner;
import unnamed.PluginTaskRunnable;
import unnamed.TaskRunnable3;

public final class FlutterFirebaseMessagingPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler,
        FlutterFirebasePluginRegistry.FlutterFirebasePlugin {
    private static final String CHANNEL = "plugins.flutter.io/firebase_messaging";
    /** The messages received while a plugin observes, and the new tokens. */
    static final MutableLiveData<RemoteMessage> remoteMessages = new MutableLiveData<>();
    static final MutableLiveData<String> tokens = new MutableLiveData<>();
    private static final Set<String> topics = new LinkedHashSet<>();
    private static boolean autoInitEnabled = true;
    private static boolean deliveryMetricsExportEnabled;
    private static String token;
    private static Map<String, Object> initialMessage;
    private MethodChannel channel;
    private final FirebaseMessagingCallback messageObserver = new FirebaseMessagingCallback(this, 0);
    private final FirebaseMessagingCallback tokenObserver = new FirebaseMessagingCallback(this, 1);

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
        remoteMessages.observeForever(messageObserver);
        tokens.observeForever(tokenObserver);
        FlutterFirebasePluginRegistry.registerPlugin(CHANNEL, this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        remoteMessages.removeObserver(messageObserver);
        tokens.removeObserver(tokenObserver);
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
            case "Messaging#subscribeToTopic":
                work = new PluginTaskRunnable(args, taskCompletionSource, 3);
                break;
            case "Messaging#unsubscribeFromTopic":
                work = new PluginTaskRunnable(args, taskCompletionSource, 4);
                break;
            case "Messaging#setAutoInitEnabled":
                work = new PluginTaskRunnable(args, taskCompletionSource, 5);
                break;
            case "Messaging#setDeliveryMetricsExportToBigQuery":
                work = new PluginTaskRunnable(args, taskCompletionSource, 6);
                break;
            case "Messaging#getToken":
                work = new TaskRunnable3(this, args, taskCompletionSource, 9);
                break;
            case "Messaging#deleteToken":
                work = new FlutterFirebaseTaskRunner(3, taskCompletionSource);
                break;
            case "Messaging#getInitialMessage":
                work = new FlutterFirebaseTaskRunner(4, taskCompletionSource);
                break;
            default:
                result.notImplemented();
                return;
        }
        cachedThreadPool.execute(work);
        taskCompletionSource.getTask().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                result.success(task.getResult());
            } else {
                Exception e = task.getException();
                result.error("firebase_messaging", e != null ? e.getMessage() : "An unknown error occurred", null);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public Task<Map<String, Object>> getPluginConstantsForFirebaseApp(FirebaseApp app) {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        cachedThreadPool.execute(new FirebaseInitTask(app, taskCompletionSource, 0));
        return taskCompletionSource.getTask();
    }

    @Override
    public Task<Void> didReinitializeFirebaseCore() {
        return Tasks.forResult(null);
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
