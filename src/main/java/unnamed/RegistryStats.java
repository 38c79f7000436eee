package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide counters of the sensitive-view registry's automatic tracking: batches handled,
 * views registered and views skipped because the app exempted them.
 */
public final class RegistryStats {
    public static final AtomicInteger autoBatches = new AtomicInteger();
    public static final AtomicInteger autoRegistered = new AtomicInteger();
    public static final AtomicInteger autoSkipped = new AtomicInteger();

    private RegistryStats() {
    }
}
