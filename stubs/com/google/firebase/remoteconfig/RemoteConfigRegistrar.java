// Stand-in for Remote Config's com.google.firebase.remoteconfig.RemoteConfigRegistrar. a(qualified,
// container) is R8's name for the component factory that gives the app's FirebaseRemoteConfig.
package com.google.firebase.remoteconfig;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;

public final class RemoteConfigRegistrar {
    private RemoteConfigRegistrar() {
    }

    public static Object a(Qualified qualified, ComponentContainer container) {
        return FirebaseRemoteConfig.getInstance();
    }
}
