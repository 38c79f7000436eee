package unnamed;

/**
 * A waiter stored in a QueueChannel cell that must be told when its wait is given up, with the
 * segment and cell it waits in.
 */
public interface CancellableWaiter {
    void onCancel(CellSegment segment, int cell);
}
