// Stand-in for FCM's com.google.firebase.messaging.FirebaseMessagingRegistrar. a(qualified, container) is
// R8's name for the component factory that gives FirebaseMessaging.
package com.google.firebase.messaging;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;

public final class FirebaseMessagingRegistrar {
    private FirebaseMessagingRegistrar() {
    }

    public static Object a(Qualified qualified, ComponentContainer container) {
        return new FirebaseMessaging();
    }
}
