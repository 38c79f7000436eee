// Stand-in for Crashlytics' com.google.firebase.crashlytics.internal.metadata.UserMetadata. a(metadata)
// is R8's name for the lambda that persists the user id, c(metadata, sessionId, keys, rollouts) for the
// one that writes a session's keys and rollouts; what was written is kept per session.
package com.google.firebase.crashlytics.internal.metadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserMetadata {
    private String userId;
    private String persistedUserId;
    private final Map<String, Map<String, String>> sessionKeys = new HashMap<>();
    private final Map<String, List<Object>> sessionRollouts = new HashMap<>();

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized String getPersistedUserId() {
        return persistedUserId;
    }

    public synchronized Map<String, String> getKeys(String sessionId) {
        return sessionKeys.get(sessionId);
    }

    public synchronized List<Object> getRollouts(String sessionId) {
        return sessionRollouts.get(sessionId);
    }

    public static void a(UserMetadata metadata) {
        synchronized (metadata) {
            metadata.persistedUserId = metadata.userId;
        }
    }

    @SuppressWarnings("unchecked")
    public static void c(UserMetadata metadata, String sessionId, Map keys, List rollouts) {
        synchronized (metadata) {
            if (keys != null) {
                metadata.sessionKeys.put(sessionId, new HashMap<>((Map<String, String>) keys));
            }
            if (rollouts != null) {
                metadata.sessionRollouts.put(sessionId, new ArrayList<>((List<Object>) rollouts));
            }
        }
    }
}
