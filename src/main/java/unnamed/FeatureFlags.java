package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's feature switches by name, set from the start configuration and the server settings.
 */
public final class FeatureFlags {
    public static final Map<String, Boolean> flags = new ConcurrentHashMap<>();

    private FeatureFlags() {
    }

    /** A switch that was never set is off. */
    public static boolean isEnabled(String name) {
        Boolean value = flags.get(name);
        return value != null && value;
    }
}
