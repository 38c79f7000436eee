// Stand-in for Firebase Installations' com.google.firebase.installations.FirebaseInstallations. d(fis) is
// R8's name for the lambda that makes sure the installation is registered: on first run it creates
// the installation id. No installations server is reached, so no auth token is ever issued.
package com.google.firebase.installations;

import java.util.UUID;

public final class FirebaseInstallations {
    private String fid;

    public synchronized String getFid() {
        return fid;
    }

    public static void d(FirebaseInstallations installations) {
        synchronized (installations) {
            if (installations.fid == null) {
                installations.fid = UUID.randomUUID().toString();
            }
        }
    }
}
