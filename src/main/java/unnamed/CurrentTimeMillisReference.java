/*
 * Singleton Supplier whose invoke returns the current wall-clock time in milliseconds as a boxed
 * Long; the constructor passes the referenced class, method name and signature through to
 * BaseLambda.
 */
package unnamed;

public final class CurrentTimeMillisReference extends BaseLambda implements Supplier {
    public static final CurrentTimeMillisReference INSTANCE = new CurrentTimeMillisReference(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public CurrentTimeMillisReference(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override // unnamed.Supplier
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
