// Stand-in for Firebase Sessions' com.google.firebase.sessions.FirebaseSessionsRegistrar (firebase-
// sessions is not served). b and a are R8's names for its component factories: b gives the session
// generator (a new session id for each call of its get), a the sessions' settings holder (a map).
package com.google.firebase.sessions;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.inject.Provider;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseSessionsRegistrar {
    private FirebaseSessionsRegistrar() {
    }

    public static Object b(ComponentContainer container) {
        return (Provider<String>) () -> UUID.randomUUID().toString().replace("-", "");
    }

    public static Object a(ComponentContainer container) {
        return new ConcurrentHashMap<String, Object>();
    }
}
