package unnamed;

/** Size of the default dispatcher's pool: the "kotlinx.coroutines.scheduler.core.pool.size" property, else the processor count, at least 2. */
public final class DispatcherConfig {
    public static final int poolSize = ViewUtils2.getIntProperty(Math.max(SystemLimits.availableProcessors, 2), 12, "kotlinx.coroutines.scheduler.core.pool.size");

    private DispatcherConfig() {
    }
}
