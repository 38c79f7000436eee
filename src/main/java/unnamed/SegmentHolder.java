package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** Atomic access to the next link of a LinkedSegment (ScreenUtils.findSegment). */
public final class SegmentHolder {
    public static final AtomicReferenceFieldUpdater<LinkedSegment, Object> nextUpdater =
            AtomicReferenceFieldUpdater.newUpdater(LinkedSegment.class, Object.class, "next");

    private SegmentHolder() {
    }
}
