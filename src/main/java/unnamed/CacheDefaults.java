/*
 * Defines a zero constant; loading the class creates a WeakHashMap and keeps no reference to it.
 */
package unnamed;

import java.util.WeakHashMap;

public abstract class CacheDefaults {
    public static final int ZERO = 0;

    static {
        new WeakHashMap<>();
    }
}
