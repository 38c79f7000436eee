/*
 * Sequence wrapper that keeps an underlying sequence and a non-negative count, and is iterated
 * through MultiIterator.
 */
package unnamed;

import java.util.Iterator;

public final class TakeSequence implements Sequence, Indexable {
    public final int count;
    public final Sequence sequence;

    public TakeSequence(Sequence sequence, int i) {
        Preconditions.checkNotNullParameter(sequence, "sequence");
        this.sequence = sequence;
        this.count = i;
        // A negative count throws after the fields are set, so an invalid instance is never
        // returned.
        if (i < 0) {
            throw new IllegalArgumentException("count must be non-negative, but was " + i + ".");
        }
    }

    @Override // unnamed.Sequence
    public final Iterator iterator() {
        return new MultiIterator(this);
    }

    @Override // unnamed.Indexable
    public final LazySequence elementAt(int i) {
        // elementAt adds i to count and wraps the underlying sequence with the sum. For example,
        // count 5 and i 3 give count 8 over the same source; if the sum overflows to a negative
        // value, it wraps this sequence with i instead.
        int i2 = this.count + i;
        return i2 < 0 ? new TakeSequence(this, i) : new TakeSequence(this.sequence, i2);
    }
}
