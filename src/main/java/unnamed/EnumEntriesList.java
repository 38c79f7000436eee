package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * Read-only list of the constants of an enum, in declaration order.
 */
public final class EnumEntriesList extends AbstractList<Object> implements RandomAccess {
    public final Object[] values;

    public EnumEntriesList(Object[] values) {
        this.values = values;
    }

    @Override
    public Object get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public IndexedIterator iterator() {
        return new IndexedIterator(this);
    }
}
