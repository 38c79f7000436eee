package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A queue channel whose cells sit in linked CellSegments. senders and receivers count the cells
 * taken by each side; the top four bits of senders hold the close status. A receiver takes cell
 * receivers.getAndIncrement() and, through updateCellReceive, either gets the element there,
 * leaves its waiter, or finds the cell spoiled and moves on.
 */
public class QueueChannel {
    public static final AtomicLongFieldUpdater<QueueChannel> SENDERS =
            AtomicLongFieldUpdater.newUpdater(QueueChannel.class, "senders");
    public static final AtomicLongFieldUpdater<QueueChannel> RECEIVERS =
            AtomicLongFieldUpdater.newUpdater(QueueChannel.class, "receivers");
    public static final AtomicLongFieldUpdater<QueueChannel> BUFFER_END =
            AtomicLongFieldUpdater.newUpdater(QueueChannel.class, "bufferEnd");
    public static final AtomicReferenceFieldUpdater<QueueChannel, CellSegment> RECEIVE_SEGMENT =
            AtomicReferenceFieldUpdater.newUpdater(QueueChannel.class, CellSegment.class, "receiveSegment");
    public static final AtomicReferenceFieldUpdater<QueueChannel, Object> CLOSE_CAUSE =
            AtomicReferenceFieldUpdater.newUpdater(QueueChannel.class, Object.class, "closeCause");

    /** Mask of the sender count in senders; the bits above it hold the close status. */
    public static final long COUNTER_MASK = 0xfffffffffffffffL;
    public static final int CLOSE_STATUS_ACTIVE = 0;
    public static final int CLOSE_STATUS_CLOSED = 2;
    public static final int CLOSE_STATUS_CANCELLED = 3;
    /** closeCause until the channel is closed. */
    public static final MarkerToken NO_CLOSE_CAUSE = new MarkerToken("NO_CLOSE_CAUSE");

    public volatile long senders;
    public volatile long receivers;
    /** End of the buffer: cells below it may hold an element without a waiting receiver. */
    public volatile long bufferEnd;
    public volatile CellSegment receiveSegment;
    public volatile Object closeCause = NO_CLOSE_CAUSE;
    public final int capacity;

    public QueueChannel(int capacity) {
        this.capacity = capacity;
        this.bufferEnd = capacity;
        this.receiveSegment = new CellSegment(0L, null, this);
    }

    /**
     * Closes the channel with the cause (null: normal close), or cancels it when cancel is set.
     * A closed channel still hands out the elements it holds; a cancelled one does not.
     */
    public boolean closeOrCancel(Throwable cause, boolean cancel) {
        boolean closedByThis = CLOSE_CAUSE.compareAndSet(this, NO_CLOSE_CAUSE, cause);
        int status = cancel ? CLOSE_STATUS_CANCELLED : CLOSE_STATUS_CLOSED;
        while (true) {
            long current = SENDERS.get(this);
            int currentStatus = (int) (current >>> 60);
            if (currentStatus >= status) {
                break;
            }
            long updated = ((long) status << 60) | (current & COUNTER_MASK);
            if (SENDERS.compareAndSet(this, current, updated)) {
                break;
            }
        }
        return closedByThis;
    }

    /**
     * Whether the channel is closed for the side asking: a closed channel is closed for receive
     * only once every element sent has been received; a cancelled one is closed at once.
     */
    public boolean isClosed(long sendersState, boolean forReceive) {
        switch ((int) (sendersState >>> 60)) {
            case CLOSE_STATUS_CLOSED:
                return !forReceive || RECEIVERS.get(this) >= (sendersState & COUNTER_MASK);
            case CLOSE_STATUS_CANCELLED:
                return true;
            default:
                return false;
        }
    }

    /** The cause the channel was closed with; null when it was closed normally or is open. */
    public Throwable closeCause() {
        Object cause = this.closeCause;
        return cause instanceof Throwable ? (Throwable) cause : null;
    }

    public long bufferEnd() {
        return BUFFER_END.get(this);
    }

    /**
     * The segment with the given id, walking forward from start and adding segments as needed;
     * the receive segment is moved forward to it.
     */
    public CellSegment findSegment(long id, CellSegment start) {
        CellSegment segment = start;
        while (segment.id < id) {
            CellSegment next;
            synchronized (segment) {
                next = segment.next;
                if (next == null) {
                    next = new CellSegment(segment.id + 1, segment, this);
                    segment.next = next;
                }
            }
            segment = next;
        }
        while (true) {
            CellSegment current = RECEIVE_SEGMENT.get(this);
            if (current.id >= segment.id || RECEIVE_SEGMENT.compareAndSet(this, current, segment)) {
                break;
            }
        }
        return segment;
    }

    /**
     * Tries to receive from the given cell: returns the element when one waits there, stores the
     * waiter and returns CELL_SUSPENDED when the cell is empty and no sender has reached it
     * (CELL_SUSPENDED_NO_WAITER without a waiter), and returns CELL_FAILED when the cell cannot be
     * used, so the receiver moves on to the next one.
     */
    public Object updateCellReceive(CellSegment segment, int cell, long index, Object waiter) {
        while (true) {
            Object state = segment.getState(cell);
            if (state == null) {
                long sent = SENDERS.get(this) & COUNTER_MASK;
                if (index >= sent) {
                    if (waiter == null) {
                        return ChannelSymbols.CELL_SUSPENDED_NO_WAITER;
                    }
                    if (segment.casState(cell, null, waiter)) {
                        expandBuffer();
                        return ChannelSymbols.CELL_SUSPENDED;
                    }
                } else if (segment.casState(cell, null, ChannelSymbols.POISONED)) {
                    // A sender has taken the cell but not filled it yet: it is spoiled, and that
                    // sender moves on to another cell.
                    expandBuffer();
                    return ChannelSymbols.CELL_FAILED;
                }
            } else if (state == ChannelSymbols.BUFFERED) {
                if (segment.casState(cell, state, ChannelSymbols.DONE_RCV)) {
                    expandBuffer();
                    return segment.retrieveElement(cell);
                }
            } else {
                return ChannelSymbols.CELL_FAILED;
            }
        }
    }

    /** Waits until the buffer has been expanded past the given cell index. */
    public void waitExpandBuffer(long index) {
        while (BUFFER_END.get(this) <= index) {
            Thread.yield();
        }
    }

    /** Moves the buffer end one cell forward, as a receive frees one place in the buffer. */
    public void expandBuffer() {
        BUFFER_END.getAndIncrement(this);
    }
}
