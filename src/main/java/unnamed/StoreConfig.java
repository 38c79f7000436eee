package unnamed;

/**
 * Limits of the transport event store: how many events one batch loads, and how long a critical
 * section waits for the database lock.
 */
public final class StoreConfig {
    public static final StoreConfig DEFAULT = new StoreConfig(200, 10000);

    public final int loadBatchSize;
    public final int criticalSectionEnterTimeoutMs;

    public StoreConfig(int loadBatchSize, int criticalSectionEnterTimeoutMs) {
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
    }
}
