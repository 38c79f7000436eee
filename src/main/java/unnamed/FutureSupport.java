package unnamed;

/** Helpers of the future code. */
public final class FutureSupport {
    private FutureSupport() {
    }

    /** Returns the reference, or throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
