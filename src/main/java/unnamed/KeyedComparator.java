/*
 * Orders elements by an ExitReasonComparator first and breaks ties with a key chosen by kind. Kind
 * 0 uses IndexedRecord.index, kind 1 uses IndexedEntry.index, and any other kind uses
 * SessionEvent2.timestamp. Both the delegate and the elements must match the kind's types, or the
 * casts throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class KeyedComparator implements Comparator {
    /**
     * Fixed at construction; it selects which element type and key are used for tie-breaking.
     */
    public final int kind;
    public final Comparator delegate;

    public KeyedComparator(Comparator comparator, int kind) {
        this.kind = kind;
        this.delegate = comparator;
    }

    // Delegates first, then breaks ties by the element's own key.
    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 0: {
                int value = ((ExitReasonComparator) this.delegate).compare(a, b);
                if (value == 0) {
                    // Ascending by index: when the delegate returns 0, indices 3 and 5 give a
                    // negative result, so 3 sorts first.
                    value = ComparisonsKt.compareValues(Integer.valueOf(((IndexedRecord) a).index), Integer.valueOf(((IndexedRecord) b).index));
                }
                return value;
            }
            case 1: {
                int value = ((ExitReasonComparator) this.delegate).compare(a, b);
                if (value == 0) {
                    value = ComparisonsKt.compareValues(Integer.valueOf(((IndexedEntry) a).index), Integer.valueOf(((IndexedEntry) b).index));
                }
                return value;
            }
            default: {
                int value = ((ExitReasonComparator) this.delegate).compare(a, b);
                if (value == 0) {
                    // Timestamps are compared as longs, so earlier events sort first when the
                    // delegate ties.
                    value = ComparisonsKt.compareValues(Long.valueOf(((SessionEvent2) a).timestamp), Long.valueOf(((SessionEvent2) b).timestamp));
                }
                return value;
            }
        }
    }
}
