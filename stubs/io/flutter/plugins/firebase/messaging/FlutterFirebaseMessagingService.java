// Stand-in for the firebase_messaging plugin's io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingService
// (firebase-messaging's FirebaseMessagingService is not served): a new registration token that FCM
// hands the app's messaging service is posted to the plugins observing tokens.
package io.flutter.plugins.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class FlutterFirebaseMessagingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            FlutterFirebaseMessagingPlugin.tokens.postValue(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
