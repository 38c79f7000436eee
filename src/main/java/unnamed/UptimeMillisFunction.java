/*
 * A zero-argument ValueProducer whose invoke returns SystemClock.uptimeMillis() boxed as a Long;
 * the shared INSTANCE records the owning class, method name and signature with its base.
 */
package unnamed;

import android.os.SystemClock;

public final class UptimeMillisFunction extends BaseLambda implements ValueProducer {
    public static final UptimeMillisFunction INSTANCE =
            new UptimeMillisFunction(0, SystemClock.class, "uptimeMillis", "uptimeMillis()J", 0);

    public UptimeMillisFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        return SystemClock.uptimeMillis();
    }
}
