package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Shared iterator over no elements. */
public final class EmptyItemIterator implements Iterator {
    public static final EmptyItemIterator INSTANCE = new EmptyItemIterator();

    private EmptyItemIterator() {
    }

    @Override
    public final boolean hasNext() {
        return false;
    }

    @Override
    public final Object next() {
        throw new NoSuchElementException();
    }
}
