/*
 * An array-backed list that grows on demand and can be frozen. The constructor sets the isMutable
 * flag, and each mutator starts with ensureIsMutable, while get and size skip that check. Elements
 * live in elements[0, size), with size never above the array length, and every change bumps
 * modCount. mutableCopyWithCapacity builds a new instance flagged mutable from the current
 * contents, which is how a writable list is made from a frozen one such as EMPTY_LIST.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ImmutableObjectList extends MutableListBase implements RandomAccess {
    public static final ImmutableObjectList EMPTY_LIST = new ImmutableObjectList(new Object[0], 0, false);

    public Object[] elements;
    public int size;

    @Override
    public final boolean add(Object e) {
        ensureIsMutable();
        int i = this.size;
        Object[] array = this.elements;
        if (i == array.length) {
            // The array grows by half plus one: a full array of 4 becomes 7, and an empty array of
            // 0 becomes 1, so even the zero-length shared array can take an element.
            this.elements = Arrays.copyOf(array, ((i * 3) / 2) + 1);
        }
        Object[] current = this.elements;
        int count = this.size;
        this.size = count + 1;
        current[count] = e;
        this.modCount++;
        return true;
    }

    @Override
    public final void add(int i, Object obj) {
        ensureIsMutable();
        // Inserting at index size is allowed and appends. An index below 0 or above size falls
        // through to the exception.
        if (i >= 0) {
            int count = this.size;
            if (i <= count) {
                Object[] array = this.elements;
                if (count < array.length) {
                    // When there is room, the tail shifts one slot right in place, which frees
                    // slot i.
                    System.arraycopy(array, i, array, i + 1, count - i);
                } else {
                    // When the array is full, the head and tail are copied into a larger array,
                    // leaving slot i empty for the new element.
                    Object[] grown = new Object[Builders.growCapacity(count, 3, 2, 1)];
                    System.arraycopy(array, 0, grown, 0, i);
                    System.arraycopy(this.elements, i, grown, i + 1, this.size - i);
                    this.elements = grown;
                }
                this.elements[i] = obj;
                this.size++;
                this.modCount++;
                return;
            }
        }
        throw new IndexOutOfBoundsException(StringFormatter.startMessage(i, "Index:", ", Size:").append(this.size).toString());
    }

    public ImmutableObjectList(Object[] elements, int size, boolean isMutable) {
        this.isMutable = isMutable;
        this.elements = elements;
        this.size = size;
    }

    public final void checkIndex(int i) {
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException(StringFormatter.startMessage(i, "Index:", ", Size:").append(this.size).toString());
        }
    }

    public final ImmutableObjectList mutableCopyWithCapacity(int i) {
        // The new capacity must hold the current elements. copyOf pads the extra slots with null,
        // so size 3 at capacity 10 leaves seven free slots.
        if (i >= this.size) {
            Object[] copyOf = Arrays.copyOf(this.elements, i);
            return new ImmutableObjectList(copyOf, this.size, true);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final Object get(int i) {
        checkIndex(i);
        return this.elements[i];
    }

    @Override
    public final Object remove(int i) {
        ensureIsMutable();
        checkIndex(i);
        Object[] array = this.elements;
        Object obj = array[i];
        int count = this.size;
        // Removing the last element needs no shift; only size shrinks.
        if (i < count - 1) {
            System.arraycopy(array, i + 1, array, i, (count - i) - 1);
        }
        this.size--;
        this.modCount++;
        return obj;
    }

    @Override
    public final Object set(int i, Object obj) {
        ensureIsMutable();
        checkIndex(i);
        Object[] array = this.elements;
        Object previous = array[i];
        array[i] = obj;
        this.modCount++;
        return previous;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
