package unnamed;

/**
 * Read-only list base: subclasses give getSize and get, and the iterators, contains and index
 * lookups come from Kotlin's AbstractList.
 */
public abstract class AbstractListBase extends kotlin.collections.AbstractList {
    public final int mode;

    public AbstractListBase(int mode) {
        this.mode = mode;
    }
}
