package unnamed;

import java.util.Comparator;

/**
 * Orders pending sessions; kind picks the order. 4: by start time, oldest first, so the upload
 * pass sends sessions in the order they were recorded.
 */
public final class SessionComparator implements Comparator {
    public final int kind;

    public SessionComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (this.kind) {
            case 4:
                return Long.compare(((SessionConfig) a).startTime, ((SessionConfig) b).startTime);
            default:
                return 0;
        }
    }
}
