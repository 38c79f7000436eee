package unnamed;

/**
 * Int keys mapped to objects (AndroidX SparseArrayCompat): keys in ascending order in keys, each
 * value at the same index in values, and size of the slots in use. The owner sizes the arrays.
 */
public final class SparseArrayMap {
    public int[] keys;
    public Object[] values;
    public int size;
}
