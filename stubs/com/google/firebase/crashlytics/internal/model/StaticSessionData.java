// Stand-in for Crashlytics' com.google.firebase.crashlytics.internal.model.StaticSessionData: the app,
// OS and device data of a session.
package com.google.firebase.crashlytics.internal.model;

public final class StaticSessionData {
    private final String appIdentifier;
    private final String osRelease;
    private final String deviceModel;

    public StaticSessionData(String appIdentifier, String osRelease, String deviceModel) {
        this.appIdentifier = appIdentifier;
        this.osRelease = osRelease;
        this.deviceModel = deviceModel;
    }

    public String appIdentifier() {
        return appIdentifier;
    }

    public String osRelease() {
        return osRelease;
    }

    public String deviceModel() {
        return deviceModel;
    }
}
