package unnamed;

/** Reads the timing of the running session from the coordinator's SessionTimer. */
public final class SessionClock {
    private SessionClock() {
    }

    /** elapsedRealtime (ms) at which the current session started. */
    public static long getStartRealtimeMs() {
        return AppHelper.getCoordinator().getSessionStore().startTime;
    }
}
