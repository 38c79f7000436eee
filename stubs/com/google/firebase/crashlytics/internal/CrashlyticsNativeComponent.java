// Stand-in for Crashlytics' com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent: the NDK
// side that prepares a native crash session.
package com.google.firebase.crashlytics.internal;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

public interface CrashlyticsNativeComponent {
    void prepareNativeSession(String sessionId, String generator, long startedAtSeconds, StaticSessionData sessionData);
}
