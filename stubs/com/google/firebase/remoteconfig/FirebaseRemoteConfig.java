// Stand-in for Remote Config's com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config is
// not served). Its statics are R8's names for the lambdas of fetch, activate and the setters: f and g
// finish a fetch (the fetched configs become the pending ones), d activates a container, h runs
// activate after a fetch, b answers whether an activation took place, c sets the custom signals and a
// the settings. Values are kept here; no server is reached.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public final class FirebaseRemoteConfig {
    private ConfigContainer fetched;
    private ConfigContainer activated;
    private CustomSignals customSignals;
    private FirebaseRemoteConfigSettings settings;

    public synchronized String getString(String key) {
        String value = activated == null ? null : activated.getConfigs().get(key);
        return value == null ? "" : value;
    }

    public synchronized FirebaseRemoteConfigSettings getSettings() {
        return settings;
    }

    public synchronized CustomSignals getCustomSignals() {
        return customSignals;
    }

    synchronized Task<Boolean> activate() {
        if (fetched == null || fetched == activated) {
            return Tasks.forResult(false);
        }
        activated = fetched;
        return Tasks.forResult(true);
    }

    private static Task<Void> storeFetched(FirebaseRemoteConfig config, ConfigFetchHandler.FetchResponse response) {
        if (config != null && response.getFetchedConfigs() != null) {
            synchronized (config) {
                config.fetched = response.getFetchedConfigs();
            }
        }
        return Tasks.forResult(null);
    }

    private static FirebaseRemoteConfig instance;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public static Task f(ConfigFetchHandler.FetchResponse response) {
        return storeFetched(getInstance(), response);
    }

    public static Task g(ConfigFetchHandler.FetchResponse response) {
        return storeFetched(getInstance(), response);
    }

    public static Task d(ConfigContainer container) {
        FirebaseRemoteConfig config = getInstance();
        synchronized (config) {
            config.fetched = container;
        }
        return config.activate();
    }

    public static Task h(FirebaseRemoteConfig config, Void unused) {
        return config.activate();
    }

    public static Object b(FirebaseRemoteConfig config, Task activation) {
        return activation.isSuccessful() && Boolean.TRUE.equals(activation.getResult());
    }

    public static Object c(FirebaseRemoteConfig config, CustomSignals signals) {
        synchronized (config) {
            config.customSignals = signals;
        }
        return null;
    }

    public static Object a(FirebaseRemoteConfig config, FirebaseRemoteConfigSettings settings) {
        synchronized (config) {
            config.settings = settings;
        }
        return null;
    }
}
