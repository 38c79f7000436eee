package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * One segment of a QueueChannel: ChannelSymbols.SEGMENT_SIZE cells, each with its state and
 * element, linked to the segments before and after it.
 */
public final class CellSegment {
    public final long id;
    public final QueueChannel channel;
    public volatile CellSegment prev;
    public volatile CellSegment next;
    /** State and element of each cell: index 2 * cell holds the element, 2 * cell + 1 the state. */
    public final AtomicReferenceArray<Object> data = new AtomicReferenceArray<>(ChannelSymbols.SEGMENT_SIZE * 2);
    /** Cells that can no longer be used (taken, spoiled or given up). */
    public final AtomicInteger cleanedSlots = new AtomicInteger();

    public CellSegment(long id, CellSegment prev, QueueChannel channel) {
        this.id = id;
        this.prev = prev;
        this.channel = channel;
    }

    public Object getState(int cell) {
        return this.data.get(cell * 2 + 1);
    }

    public boolean casState(int cell, Object expected, Object update) {
        return this.data.compareAndSet(cell * 2 + 1, expected, update);
    }

    public void setState(int cell, Object state) {
        this.data.set(cell * 2 + 1, state);
    }

    public Object getElement(int cell) {
        return this.data.get(cell * 2);
    }

    public void storeElement(int cell, Object element) {
        this.data.set(cell * 2, element);
    }

    /** Takes the element out of the cell, so the segment keeps no reference to it. */
    public Object retrieveElement(int cell) {
        Object element = getElement(cell);
        storeElement(cell, null);
        return element;
    }

    /** Counts one more cell of this segment as used up. */
    public void onSlotCleaned() {
        this.cleanedSlots.incrementAndGet();
    }

    /** true when every cell of the segment is used up. */
    public boolean isRemoved() {
        return this.cleanedSlots.get() >= ChannelSymbols.SEGMENT_SIZE;
    }

    /** Drops the link to the previous segment, so segments already passed can be collected. */
    public void cleanPrev() {
        this.prev = null;
    }
}
