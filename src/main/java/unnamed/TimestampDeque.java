package unnamed;

import java.util.AbstractList;

/**
 * A double-ended queue of timestamps in a growable ring buffer: elements[head] is the oldest,
 * count the number held.
 */
public final class TimestampDeque extends AbstractList<Object> {
    public Object[] elements = new Object[16];
    public int head;
    public int count;

    /** The ring-buffer index of a position counted from the array start. */
    public int wrapIndex(int index) {
        return index >= this.elements.length ? index - this.elements.length : index;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + this.count);
        }
        return this.elements[wrapIndex(this.head + index)];
    }

    @Override
    public int size() {
        return this.count;
    }

    @Override
    public boolean isEmpty() {
        return this.count == 0;
    }

    public void addLast(Object value) {
        if (this.count == this.elements.length) {
            Object[] grown = new Object[this.elements.length * 2];
            for (int i = 0; i < this.count; i++) {
                grown[i] = this.elements[wrapIndex(this.head + i)];
            }
            this.elements = grown;
            this.head = 0;
        }
        this.elements[wrapIndex(this.head + this.count)] = value;
        this.count++;
        this.modCount++;
    }

    public Object removeFirst() {
        if (this.count == 0) {
            throw new java.util.NoSuchElementException("ArrayDeque is empty.");
        }
        Object first = this.elements[this.head];
        this.elements[this.head] = null;
        this.head = wrapIndex(this.head + 1);
        this.count--;
        this.modCount++;
        return first;
    }
}
