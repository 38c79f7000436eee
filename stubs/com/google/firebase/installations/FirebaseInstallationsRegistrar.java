// Stand-in for Firebase Installations' com.google.firebase.installations.FirebaseInstallationsRegistrar.
// a(container) is R8's name for the component factory that gives FirebaseInstallations.
package com.google.firebase.installations;

import com.google.firebase.components.ComponentContainer;

public final class FirebaseInstallationsRegistrar {
    private FirebaseInstallationsRegistrar() {
    }

    public static Object a(ComponentContainer container) {
        return new FirebaseInstallations();
    }
}
