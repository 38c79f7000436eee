/*
 * Iterates read-only over one of three sources, chosen by constructor: an AbstractList read by
 * index, an array read by index, or a sequence's iterator after a number of leading elements are
 * skipped. The kind field selects the branch in hasNext, next and remove. For the first two kinds,
 * position is the next index to read; for the third, it is the count of elements still to skip.
 * Skipping is lazy: it happens on the first hasNext or next call, not at construction.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Read-only iterator over an indexed list (kind 0), an array (kind 1) or a
 * sequence with its first elements skipped (kind 2).
 */
public class MultiIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public final int kind;
    public final Object source;
    public int position;

    public MultiIterator(kotlin.collections.AbstractList receiver) {
        kind = 0; this.source = receiver; }

    public MultiIterator(Object[] array) {
        kind = 1; Preconditions.checkNotNull(array, "array"); this.source = array; }

    // position holds how many elements are still to be skipped
    public MultiIterator(TakeSequence sequence) {
        kind = 2;
        this.source = sequence.sequence.iterator();
        // Example: a count of 3 over a, b, c, d, e skips a, b and c on the first hasNext or next
        // call, which leaves position at 0 so later calls just delegate.
        this.position = sequence.count;
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0: return this.position < ((kotlin.collections.AbstractList) source).getSize();
            case 1: return this.position < ((Object[]) source).length;
            default:
                Iterator iterator = (Iterator) this.source;
                // If the source runs out during the skip, the loop stops early and hasNext reports
                // false.
                while (this.position > 0 && iterator.hasNext()) {
                    iterator.next();
                    this.position--;
                }
                return iterator.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0:
                // Checking hasNext first turns an index past the end into NoSuchElementException
                // instead of whatever get would throw.
                if (!hasNext()) throw new NoSuchElementException();
                return ((kotlin.collections.AbstractList) this.source).get(this.position++);
            case 1:
                // The index is incremented before the failing access, so the catch decrements it
                // again and position stays at the array length after an attempt past the end.
                try { return ((Object[]) this.source)[this.position++]; }
                catch (ArrayIndexOutOfBoundsException e) { this.position--; throw new NoSuchElementException(e.getMessage()); }
            default:
                Iterator iterator = (Iterator) this.source;
                while (this.position > 0 && iterator.hasNext()) {
                    iterator.next();
                    this.position--;
                }
                return iterator.next();
        }
    }

    /** Kotlin contract for a read-only collection's iterator. */
    @Override
    public final void remove() {
        switch (kind) {
            // Every kind throws the same exception, so removal is never supported.
            case 0: throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1: throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default: throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
