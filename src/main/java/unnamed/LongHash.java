package unnamed;

/**
 * Hash step for a long field, in the order of the neighbouring BooleanHash.hashBoolean: the field's hash
 * is added to the running value and the sum is scaled by 31 for the next field.
 */
public final class LongHash {
    private LongHash() {
    }

    public static int append(int seed, long value) {
        return (Long.hashCode(value) + seed) * 31;
    }
}
