/*
 * Feature gate that turns on when its key appears in DebugFlags.overrides. Each instance adds
 * itself to a static set when it is constructed.
 */
package unnamed;

import android.os.Build;

import java.util.HashSet;

public abstract class DebugGatedFeature implements FeatureGate {

    public final String key;

    /**
     * Every constructed feature is added here, and nothing in this class removes entries.
     */
    public static final HashSet instances = new HashSet();

    public final String name;

    public boolean isEnabled() {
        HashSet overrides = DebugFlags.overrides;
        String key = this.key;
        if (!overrides.contains(key)) {
            // On debug builds a ":dev" override also enables the feature
            String type = Build.TYPE;
            // Returns false unless the build type is eng or userdebug and key plus ":dev" is in
            // the overrides. For example, with key "x" on a user build, only an "x" override
            // enables the feature.
            if (!"eng".equals(type) && !"userdebug".equals(type) || !overrides.contains(key.concat(":dev"))) {
                return false;
            }
        }
        return true;
    }

    public abstract boolean isDefault();

    public DebugGatedFeature(String name, String key) {
        this.name = name;
        this.key = key;
        instances.add(this);
    }
}
