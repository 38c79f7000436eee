/*
 * Runnable that hands a map of arguments and a TaskCompletionSource to one static method of the
 * Flutter Firebase Crashlytics or Messaging plugin, picked by selector, so that call runs on
 * whatever thread runs this runnable.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

import java.util.Map;

public final class PluginTaskRunnable implements Runnable {
    /**
     * Values 0 to 2 go to Crashlytics methods, 3 to 5 to Messaging methods, and any other value to
     * FlutterFirebaseMessagingPlugin.a.
     */
    public final int selector;
    public final Map data;
    public final TaskCompletionSource taskSource;
    /**
     * The map and task source are passed unchanged to the chosen method.
     */
    public PluginTaskRunnable(Map map, TaskCompletionSource taskCompletionSource, int selector) {
        this.selector = selector;
        this.data = map;
        this.taskSource = taskCompletionSource;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                FlutterFirebaseCrashlyticsPlugin.f(data, taskSource);
                break;
            case 1:
                FlutterFirebaseCrashlyticsPlugin.g(data, taskSource);
                break;
            case 2:
                FlutterFirebaseCrashlyticsPlugin.k(data, taskSource);
                break;
            case 3:
                FlutterFirebaseMessagingPlugin.e(data, taskSource);
                break;
            case 4:
                FlutterFirebaseMessagingPlugin.m(data, taskSource);
                break;
            case 5:
                FlutterFirebaseMessagingPlugin.c(data, taskSource);
                break;
            default:
                FlutterFirebaseMessagingPlugin.a(data, taskSource);
                break;
        }
    }
}
