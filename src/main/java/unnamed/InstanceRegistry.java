/*
 * Each new instance adds itself to one static set that never removes entries.
 */
package unnamed;

import java.util.HashSet;

public final class InstanceRegistry {
    public static final HashSet instances = new HashSet();

    public InstanceRegistry() {
        instances.add(this);
    }
}
