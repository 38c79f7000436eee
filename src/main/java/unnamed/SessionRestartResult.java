package unnamed;

/**
 * What LifecycleManager.startSession answers to a start request for a session id. The answers
 * without data are singletons (INSTANCE).
 */
public abstract sealed class SessionRestartResult
        permits Accepted, Queued, IgnoredRunning, AlreadyStarting, SessionRestartResult.AlreadyInProgress, RestartRejected {

    /** The same session is already being verified, initialised or started. */
    public static final class AlreadyInProgress extends SessionRestartResult {
        public static final AlreadyInProgress INSTANCE = new AlreadyInProgress();

        private AlreadyInProgress() {
        }

        @Override
        public String toString() {
            return "AlreadyInProgress";
        }
    }
}
