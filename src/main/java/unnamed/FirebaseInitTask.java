/*
 * A Runnable that hands one Firebase app and one task completion source to one of two plugin
 * routines. The routine is chosen by the case id given at construction: 0 goes to the messaging
 * plugin, and any other value goes to the core plugin registry.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

public final class FirebaseInitTask implements Runnable {
    public final int switchId;
    public final FirebaseApp app;
    public final TaskCompletionSource source;

    public FirebaseInitTask(FirebaseApp firebaseApp, TaskCompletionSource taskCompletionSource, int caseId) {
        this.switchId = caseId;
        this.app = firebaseApp;
        this.source = taskCompletionSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.switchId) {
            case 0:
                FlutterFirebaseMessagingPlugin.k(this.app, this.source);
                return;
            // Every id other than 0 lands here, including negative or unexpected values.
            default:
                FlutterFirebasePluginRegistry.b(this.app, this.source);
                return;
        }
    }
}
