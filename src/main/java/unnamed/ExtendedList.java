package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * The entries of an enum class as a read-only list, in declaration order (what AppHelper.enumEntries
 * gives an enum's getEntries()).
 */
public final class ExtendedList<E extends Enum<E>> extends AbstractList<E> implements RandomAccess, Serializable {
    private final E[] entries;

    public ExtendedList(E[] entries) {
        this.entries = entries;
    }

    @Override
    public E get(int index) {
        return entries[index];
    }

    @Override
    public int size() {
        return entries.length;
    }
}
