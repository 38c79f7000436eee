package unnamed;

/**
 * The storage of an array-backed set of hashed elements: c holds the element hashes in ascending
 * order, d the elements at the same indexes, and e the number of elements in use. AppHelper
 * allocates the arrays (allocateHashArray) and searches them (indexOfInHashArray).
 */
public final class HashArraySet {
    public int[] c;
    public Object[] d;
    public int e;
}
