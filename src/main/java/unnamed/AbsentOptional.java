package unnamed;

/**
 * The absent Optional: a single shared instance, ABSENT, with identity equality.
 */
public final class AbsentOptional extends SerializedFunction {
    public static final AbsentOptional ABSENT = new AbsentOptional();

    @Override
    public final Object apply(Object obj) {
        // Passes a non-null fallback through unchanged. A null fallback throws
        // NullPointerException.
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException("use Optional.orNull() instead of Optional.or(null)");
    }

    @Override
    public final Object create() {
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this;
    }

    @Override
    public final int hashCode() {
        // Fixed hash, consistent with equals, which matches only this single instance.
        return 2040732332;
    }

    @Override
    public final String toString() {
        return "Optional.absent()";
    }
}
