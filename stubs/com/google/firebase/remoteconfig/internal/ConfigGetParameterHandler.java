// Stand-in for Remote Config's com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler.
// a(listener, key, container) is R8's name for the lambda that tells a personalization listener which
// key was read from which container.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.common.util.BiConsumer;

public final class ConfigGetParameterHandler {
    private ConfigGetParameterHandler() {
    }

    @SuppressWarnings("unchecked")
    public static void a(BiConsumer listener, String key, ConfigContainer container) {
        listener.accept(key, container);
    }
}
