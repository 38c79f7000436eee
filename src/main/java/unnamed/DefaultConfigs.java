/*
 * Exposes DefaultDispatcher.INSTANCE as defaultSettings and returns DirectDispatcher.INSTANCE from
 * getDefaultConfig.
 */
package unnamed;

public abstract class DefaultConfigs {
    public static final DefaultDispatcher defaultSettings = DefaultDispatcher.INSTANCE;

    static {
        int poolSize = DispatcherConfig.poolSize;
    }

    public static final DirectDispatcher getDefaultConfig() {
        return DirectDispatcher.INSTANCE;
    }
}
