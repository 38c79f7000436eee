// Stand-in for Remote Config's com.google.firebase.remoteconfig.internal.ConfigContainer
// (firebase-config is not served): a set of config values and when they were fetched.
package com.google.firebase.remoteconfig.internal;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class ConfigContainer {
    private final Map<String, String> configs;
    private final Date fetchTime;

    public ConfigContainer(Map<String, String> configs, Date fetchTime) {
        this.configs = Collections.unmodifiableMap(new HashMap<>(configs));
        this.fetchTime = fetchTime;
    }

    public Map<String, String> getConfigs() {
        return configs;
    }

    public Date getFetchTime() {
        return fetchTime;
    }
}
