// Stand-in for Remote Config's com.google.firebase.remoteconfig.internal.ConfigCacheClient: the cached
// container. b(client, container) is R8's name for the write callable: it stores the container and
// answers null (Void).
package com.google.firebase.remoteconfig.internal;

public final class ConfigCacheClient {
    private ConfigContainer cached;

    public synchronized ConfigContainer getBlocking() {
        return cached;
    }

    public static Void b(ConfigCacheClient client, ConfigContainer container) {
        synchronized (client) {
            client.cached = container;
        }
        return null;
    }
}
