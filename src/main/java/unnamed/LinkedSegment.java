package unnamed;

/**
 * A node of a lock-free list of segments, numbered by id (ScreenUtils.findSegment). next holds
 * the following segment, null at the tail, or ScreenUtils.closedSentinel once no segment may be
 * added; prev holds the previous one, null when there is none.
 */
public abstract class LinkedSegment {
    public final long id;
    public volatile Object next;
    public volatile LinkedSegment prev;

    public LinkedSegment(long id, LinkedSegment prev) {
        this.id = id;
        this.prev = prev;
    }

    /** True once the segment holds nothing more and may be unlinked. */
    public abstract boolean isRemoved();

    /**
     * Unlinks this removed segment: its nearest live neighbours are linked to each other. The tail
     * is never unlinked, so a list keeps at least one segment.
     */
    public void remove() {
        if (next == null || next == ScreenUtils.Companion.getClosedSentinel()) {
            return;
        }
        while (true) {
            LinkedSegment left = prev;
            while (left != null && left.isRemoved()) {
                left = left.prev;
            }
            LinkedSegment right = (LinkedSegment) next;
            while (right.isRemoved()) {
                Object after = right.next;
                if (!(after instanceof LinkedSegment)) {
                    break;
                }
                right = (LinkedSegment) after;
            }
            if (right.prev != null) {
                right.prev = left;
            }
            if (left != null) {
                left.next = right;
            }
            if (right.isRemoved() && right.next instanceof LinkedSegment) {
                continue;
            }
            if (left != null && left.isRemoved()) {
                continue;
            }
            return;
        }
    }
}
