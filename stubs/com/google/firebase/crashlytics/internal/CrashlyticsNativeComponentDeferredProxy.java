// Stand-in for Crashlytics' com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy.
// a(...) is R8's name for the deferred handler that prepares the native session once the NDK component
// is available from the provider.
package com.google.firebase.crashlytics.internal;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Provider;

public final class CrashlyticsNativeComponentDeferredProxy {
    private CrashlyticsNativeComponentDeferredProxy() {
    }

    public static void a(String generator, String sessionId, long startedAtSeconds, StaticSessionData sessionData,
            Provider provider) {
        Object component = provider.get();
        if (component instanceof CrashlyticsNativeComponent) {
            ((CrashlyticsNativeComponent) component).prepareNativeSession(sessionId, generator, startedAtSeconds,
                    sessionData);
        }
    }
}
