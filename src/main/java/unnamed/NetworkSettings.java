package unnamed;

import org.json.JSONObject;

/**
 * The remote settings the SDK holds in SessionTracker.remoteConfig: the settings JSON and the
 * values read from it. SessionTracker starts from an empty JSON with default values.
 */
public final class NetworkSettings {
    public final JSONObject json;
    public final int version;
    public final boolean applied;
    public final boolean enabled;
    public final int retryCount;
    public final boolean fromCache;

    public NetworkSettings(JSONObject json, int version, boolean applied, boolean enabled, int retryCount, boolean fromCache) {
        this.json = json;
        this.version = version;
        this.applied = applied;
        this.enabled = enabled;
        this.retryCount = retryCount;
        this.fromCache = fromCache;
    }
}
