package unnamed;

/**
 * An element with its index in the list it came from, sorted by KeyedComparator kind 1.
 */
public final class IndexedEntry {
    public final int index;

    public IndexedEntry(int index) {
        this.index = index;
    }
}
