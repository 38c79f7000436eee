// Stand-in for the firebase_messaging plugin's io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingReceiver:
// an FCM message broadcast becomes a RemoteMessage. While a plugin observes (the app's engine is up) the
// message is posted to it; else it is handed to the background service, as for the background isolate.
package io.flutter.plugins.firebase.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import unnamed.DispatchRunnable2;

public final class FlutterFirebaseMessagingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() == null) {
            return;
        }
        if (FlutterFirebaseMessagingPlugin.remoteMessages.hasObservers()) {
            FlutterFirebaseMessagingPlugin.remoteMessages.postValue(new RemoteMessage(intent.getExtras()));
        } else {
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable2(18, intent, null));
        }
    }
}
