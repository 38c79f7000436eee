package unnamed;

/**
 * Where the session stood when it was looked up (SwitchFunction.SESSION_LOOKUP): the realtime
 * reading, the session time in ms at it, the session id, the timer's start and the wall clock.
 * stopSeconds is that session time in whole seconds, where a stop of the video is placed.
 */
public final class SessionInfo {
    public final long elapsedRealtimeNanos;
    public final long sessionTimeMs;
    public final String sessionId;
    public final long startTime;
    public final long wallClockMillis;
    public final long stopSeconds;

    public SessionInfo(long elapsedRealtimeNanos, long sessionTimeMs, String sessionId, long startTime, long wallClockMillis) {
        this.elapsedRealtimeNanos = elapsedRealtimeNanos;
        this.sessionTimeMs = sessionTimeMs;
        this.sessionId = sessionId;
        this.startTime = startTime;
        this.wallClockMillis = wallClockMillis;
        this.stopSeconds = sessionTimeMs / 1000L;
    }
}
