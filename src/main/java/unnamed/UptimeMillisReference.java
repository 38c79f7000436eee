/*
 * Singleton Supplier bound to SystemClock.uptimeMillis. Each invoke reads the milliseconds since
 * boot, not counting deep sleep, and returns them boxed as a Long; the constructor passes owner,
 * method name and JVM signature to BaseLambda.
 */
package unnamed;

import android.os.SystemClock;

public final class UptimeMillisReference extends BaseLambda implements Supplier {
    public static final UptimeMillisReference INSTANCE;
    static {
        INSTANCE = new UptimeMillisReference(0, SystemClock.class, "uptimeMillis", "uptimeMillis()J", 0);
    }

    public UptimeMillisReference(int i, Class owner, String name, String signature, int i2) {
        super(i, owner, name, signature, i2);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(SystemClock.uptimeMillis());
    }
}
