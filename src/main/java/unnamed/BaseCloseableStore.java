package unnamed;

import java.io.Closeable;

/**
 * A base store class that is also a {@link BaseStore} as well as a {@link Closeable}.
 */
public abstract class BaseCloseableStore extends CoroutineDispatcher implements Closeable, AutoCloseable {
    static {
        // Runs once at class initialization, before any instance exists.
        Preconditions.checkParameterNotNull(key, "baseKey");
    }
}
