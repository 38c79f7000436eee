/*
 * Observer that forwards events to the messaging plugin. Kind 0 treats each event as a
 * RemoteMessage and passes it to f. Any other kind treats it as a token string and passes it to g.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.google.firebase.messaging.RemoteMessage;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

public final class FirebaseMessagingCallback implements Observer {
    public final int kind;
    public final FlutterFirebaseMessagingPlugin plugin;

    public FirebaseMessagingCallback(FlutterFirebaseMessagingPlugin plugin, int kind) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public final void onChanged(Object event) {
        switch (this.kind) {
            case 0:
                final RemoteMessage message = (RemoteMessage) event;
                FlutterFirebaseMessagingPlugin.f(this.plugin, message);
                break;
            default:
                // Every kind other than 0 lands here, so an event that is not a String fails this
                // cast.
                final String token = (String) event;
                FlutterFirebaseMessagingPlugin.g(this.plugin, token);
                break;
        }
    }
}
