// Stand-in for FCM's com.google.firebase.messaging.FirebaseMessaging. a(messaging, unused) and j(messaging,
// cloudMessage) are R8's names for its success listeners: a marks the proxy notification settings as
// set, j records a message that arrived through the Play services proxy.
package com.google.firebase.messaging;

import com.google.android.gms.cloudmessaging.CloudMessage;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseMessaging {
    private boolean proxyNotificationsInitialized;
    private final List<CloudMessage> proxiedMessages = new ArrayList<>();

    public synchronized boolean isProxyNotificationsInitialized() {
        return proxyNotificationsInitialized;
    }

    public synchronized List<CloudMessage> getProxiedMessages() {
        return new ArrayList<>(proxiedMessages);
    }

    public static void a(FirebaseMessaging messaging, Void unused) {
        synchronized (messaging) {
            messaging.proxyNotificationsInitialized = true;
        }
    }

    public static void j(FirebaseMessaging messaging, CloudMessage message) {
        synchronized (messaging) {
            messaging.proxiedMessages.add(message);
        }
    }
}
