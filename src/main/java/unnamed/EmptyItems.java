package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * The shared empty read-only list, as Kotlin's emptyList() gives it. EMPTY and INSTANCE are the same list.
 */
public final class EmptyItems extends AbstractList implements RandomAccess, Serializable {
    public static final EmptyItems INSTANCE = new EmptyItems();
    public static final EmptyItems EMPTY = INSTANCE;

    private EmptyItems() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + '.');
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public String toString() {
        return "[]";
    }

    private Object readResolve() {
        return INSTANCE;
    }
}
