package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A changeable reversed view of a list (Kotlin's asReversed on a mutable list): index 0 is the
 * delegate's last element, and changes go through to the delegate.
 */
public final class MutableListWrapper extends AbstractList {
    public final List delegate;

    public MutableListWrapper(List delegate) {
        this.delegate = delegate;
    }

    @Override
    public int size() {
        return this.delegate.size();
    }

    @Override
    public Object get(int index) {
        return this.delegate.get(CollectionUtils.checkElementIndex(index, this));
    }

    @Override
    public Object set(int index, Object element) {
        return this.delegate.set(CollectionUtils.checkElementIndex(index, this), element);
    }

    @Override
    public void add(int index, Object element) {
        this.delegate.add(CollectionUtils.normalizeIndex(index, this), element);
    }

    @Override
    public Object remove(int index) {
        return this.delegate.remove(CollectionUtils.checkElementIndex(index, this));
    }

    @Override
    public void clear() {
        this.delegate.clear();
    }

    @Override
    public Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator listIterator(int index) {
        return new ListViewIterator(this, index);
    }
}
