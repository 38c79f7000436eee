/*
 * Runnable that picks one of nine static plugin methods by id and hands it the stored
 * TaskCompletionSource, so a single class can carry several different tasks onto an executor. Ids
 * 0 to 2 go to the Crashlytics plugin, 3 and 4 to Messaging, 5 and 6 to Performance, and 7 to the
 * plugin registry. Any other id, including a negative one, falls to the Storage plugin.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin;
import io.flutter.plugins.firebase.storage.FlutterFirebaseStoragePlugin;

public final class FlutterFirebaseTaskRunner implements Runnable {
    public final int id;
    public final TaskCompletionSource source;

    public FlutterFirebaseTaskRunner(int i, TaskCompletionSource taskCompletionSource) {
        this.id = i;
        this.source = taskCompletionSource;
    }

    @Override
    public final void run() {
        // Each case returns right after its call, so exactly one method runs per run.
        switch (id) {
            case 0:
                FlutterFirebaseCrashlyticsPlugin.l(this.source);
                return;
            case 1:
                FlutterFirebaseCrashlyticsPlugin.j(this.source);
                return;
            case 2:
                FlutterFirebaseCrashlyticsPlugin.m(this.source);
                return;
            case 3:
                FlutterFirebaseMessagingPlugin.n(this.source);
                return;
            case 4:
                FlutterFirebaseMessagingPlugin.h(this.source);
                return;
            case 5:
                FlutterFirebasePerformancePlugin.c(this.source);
                return;
            case 6:
                FlutterFirebasePerformancePlugin.d(this.source);
                return;
            case 7:
                FlutterFirebasePluginRegistry.a(this.source);
                return;
            default:
                FlutterFirebaseStoragePlugin.h(this.source);
                return;
        }
    }
}
