package unnamed;

/**
 * The constants of QueueChannel: the cells per segment, the states a cell goes through and the
 * results of updateCellReceive.
 */
public final class ChannelSymbols {
    /** Cells per CellSegment. */
    public static final int SEGMENT_SIZE = 32;

    /** The waiter of a receive that must not suspend (a try-receive). */
    public static final MarkerToken RECEIVE_INTERRUPTED = new MarkerToken("INTERRUPTED_RCV");

    /** Result: the receiver's waiter was stored in the empty cell. */
    public static final MarkerToken CELL_SUSPENDED = new MarkerToken("SUSPEND");
    /** Result: the cell is empty and no waiter was given. */
    public static final MarkerToken CELL_SUSPENDED_NO_WAITER = new MarkerToken("SUSPEND_NO_WAITER");
    /** Result: the cell cannot be used; the receiver moves on to the next one. */
    public static final MarkerToken CELL_FAILED = new MarkerToken("FAILED");

    /** Cell state: an element waits in the cell. */
    public static final MarkerToken BUFFERED = new MarkerToken("BUFFERED");
    /** Cell state: the element was taken by a receiver. */
    public static final MarkerToken DONE_RCV = new MarkerToken("DONE_RCV");
    /** Cell state: a receiver came first and spoiled the cell; the sender moves on. */
    public static final MarkerToken POISONED = new MarkerToken("POISONED");
    /** Cell state: the receiver waiting in the cell gave up. */
    public static final MarkerToken INTERRUPTED = new MarkerToken("INTERRUPTED");
    /** Cell state: the channel was closed before the cell was used. */
    public static final MarkerToken CHANNEL_CLOSED = new MarkerToken("CHANNEL_CLOSED");

    private ChannelSymbols() {
    }
}
