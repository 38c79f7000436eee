// Stand-in for the firebase_messaging plugin's io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService.
// a(intent, latch) is R8's name for the lambda that hands one background message on and then releases
// the waiting work; with no Dart isolate the message is queued for the next one.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class FlutterFirebaseMessagingBackgroundService {
    private static final List<Intent> messagingQueue = new ArrayList<>();

    private FlutterFirebaseMessagingBackgroundService() {
    }

    public static List<Intent> takeQueuedMessages() {
        synchronized (messagingQueue) {
            List<Intent> queued = new ArrayList<>(messagingQueue);
            messagingQueue.clear();
            return queued;
        }
    }

    public static void a(Intent intent, CountDownLatch latch) {
        synchronized (messagingQueue) {
            messagingQueue.add(intent);
        }
        if (latch != null) {
            latch.countDown();
        }
    }
}
