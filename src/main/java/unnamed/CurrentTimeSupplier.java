/*
 * Supplier that returns the current wall-clock time in milliseconds from System.currentTimeMillis,
 * boxed as a Long.
 */
package unnamed;

public final class CurrentTimeSupplier extends BaseLambda implements Supplier {
    /**
     * Shared instance; invoke does not read the constructor arguments, which go only to
     * BaseLambda.
     */
    public static final CurrentTimeSupplier CURRENT_TIME = new CurrentTimeSupplier(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public CurrentTimeSupplier(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        return System.currentTimeMillis();
    }
}
