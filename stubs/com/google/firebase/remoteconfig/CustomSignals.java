// Stand-in for Remote Config's com.google.firebase.remoteconfig.CustomSignals: key-value signals the
// app sets for targeting.
package com.google.firebase.remoteconfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CustomSignals {
    final Map<String, String> customSignals;

    public CustomSignals(Map<String, String> customSignals) {
        this.customSignals = Collections.unmodifiableMap(new HashMap<>(customSignals));
    }

    public Map<String, String> getCustomSignals() {
        return customSignals;
    }
}
