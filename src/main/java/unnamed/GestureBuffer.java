package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The gestures of the current recording still waiting for their screen entry, by screen event id.
 */
public final class GestureBuffer {
    public final Set<Long> pendingIds = ConcurrentHashMap.newKeySet();
}
