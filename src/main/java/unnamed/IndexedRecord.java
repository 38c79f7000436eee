package unnamed;

/**
 * A value with its index in the list it came from (Kotlin's IndexedValue): a child view and its
 * position under its parent, sorted into drawing order by KeyedComparator kind 0.
 */
public final class IndexedRecord {
    public final int index;
    public final Object view;

    public IndexedRecord(int index, Object view) {
        this.index = index;
        this.view = view;
    }
}
