package unnamed;

import android.util.Pair;
import java.util.Comparator;

/**
 * Comparators; kind picks the order. 3: exit records, newest first. 4 and 5: queued ride offers,
 * first arrived first. 9: indexed child views, lowest Z first, the order a parent draws them in.
 * 10: (storedAtMs, band) pairs, newest first.
 */
public final class ExitReasonComparator implements Comparator {
    public final int kind;

    public ExitReasonComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 3:
                return Long.compare(((ExitRecord) b).timestampMs, ((ExitRecord) a).timestampMs);
            case 4:
            case 5:
                return Long.compare(((BookingEntry) a).receivedAtMs, ((BookingEntry) b).receivedAtMs);
            case 9:
                return Float.compare(((android.view.View) ((IndexedRecord) a).view).getZ(), ((android.view.View) ((IndexedRecord) b).view).getZ());
            case 10:
                return ((Comparable) ((Pair) b).first).compareTo(((Pair) a).first);
            default:
                return 0;
        }
    }
}
