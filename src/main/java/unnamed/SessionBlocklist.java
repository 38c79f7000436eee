package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local ids of sessions that must not be uploaded or retried.
 */
public final class SessionBlocklist {
    public static final Set<String> blockedIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private SessionBlocklist() {
    }

    public static boolean isBlocked(UploadSession session) {
        return session != null && session.localSessionId != null && blockedIds.contains(session.localSessionId);
    }
}
