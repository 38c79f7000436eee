package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts of the work items of a run: how many there are in all, how many were processed and how
 * many completed. ServiceFactory cases 21 and 22 compare them against the total.
 */
public final class CounterSet {
    public final AtomicInteger total = new AtomicInteger();
    public final AtomicInteger processed = new AtomicInteger();
    public final AtomicInteger completed = new AtomicInteger();
}
