package unnamed;

/**
 * The timing anchor of one session: the realtime (ms) it was taken at, the session time (ms) then,
 * and the same realtime in nanoseconds, which the video timestamps start from.
 */
public final class CachedSnapshot {
    public final String sessionId;
    public final long anchorRealtimeMs;
    public final long sessionTimeMs;
    public final long timestamp;

    public CachedSnapshot(String sessionId, long anchorRealtimeMs, long sessionTimeMs, long timestamp) {
        this.sessionId = sessionId;
        this.anchorRealtimeMs = anchorRealtimeMs;
        this.sessionTimeMs = sessionTimeMs;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "CachedSnapshot(sessionId=" + this.sessionId + ", anchorRealtimeMs=" + this.anchorRealtimeMs
                + ", sessionTimeMs=" + this.sessionTimeMs + ", timestamp=" + this.timestamp + ")";
    }
}
