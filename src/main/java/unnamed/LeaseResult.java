package unnamed;

/**
 * What LifecycleManager.acquireLease (or CancelGateway.resolveSession for an id that is not the
 * current session) reports about a session that is to be stopped or cancelled, and so which path
 * the cancel takes. NoOpAlreadyCancelled is the "a stop request is already pending" case.
 */
public abstract sealed class LeaseResult permits LeaseResult.ActiveSession, LeaseResult.OfflineSession, LeaseResult.JoinExistingStop,
        LeaseResult.LeaseDenied, LeaseResult.LeaseGranted, NoOpAlreadyCancelled {

    public abstract String getLocalSessionId();

    public abstract String getBackendSessionId();

    /** The session reached ServiceStarting or Running: its recording has to be stopped. */
    public static final class ActiveSession extends LeaseResult {
        private final String localSessionId;
        private final RecorderConfig session;
        private final Long startedAt;

        public ActiveSession(String localSessionId, RecorderConfig session, Long startedAt) {
            Preconditions.checkNotNullParameter(localSessionId, "localSessionId");
            Preconditions.checkNotNullParameter(session, "session");
            this.localSessionId = localSessionId;
            this.session = session;
            this.startedAt = startedAt;
        }

        @Override
        public final String getLocalSessionId() {
            return this.localSessionId;
        }

        @Override
        public final String getBackendSessionId() {
            return this.session.backendSessionId;
        }

        public final RecorderConfig getSession() {
            return this.session;
        }

        public final Long getStartedAt() {
            return this.startedAt;
        }

        @Override
        public final String toString() {
            return "ActiveSession(localSessionId=" + this.localSessionId + ", backendSessionId=" + getBackendSessionId() + ", startedAt=" + this.startedAt + ")";
        }
    }

    /** A session that is not the lifecycle's current one; its backend id was read from its stored info, if any. */
    public static final class OfflineSession extends LeaseResult {
        private final String localSessionId;
        private final String backendSessionId;

        public OfflineSession(String localSessionId, String backendSessionId) {
            Preconditions.checkNotNullParameter(localSessionId, "localSessionId");
            this.localSessionId = localSessionId;
            this.backendSessionId = backendSessionId;
        }

        @Override
        public final String getLocalSessionId() {
            return this.localSessionId;
        }

        @Override
        public final String getBackendSessionId() {
            return this.backendSessionId;
        }

        @Override
        public final String toString() {
            return "OfflineSession(localSessionId=" + this.localSessionId + ", backendSessionId=" + this.backendSessionId + ")";
        }
    }

    /** The session is already stopping: the cancel joins that stop. startedAt is the stopping session's start value. */
    public static final class JoinExistingStop extends LeaseResult {
        private final String localSessionId;
        private final Long startedAt;

        public JoinExistingStop(String localSessionId, Long startedAt) {
            Preconditions.checkNotNullParameter(localSessionId, "localSessionId");
            this.localSessionId = localSessionId;
            this.startedAt = startedAt;
        }

        @Override
        public final String getLocalSessionId() {
            return this.localSessionId;
        }

        @Override
        public final String getBackendSessionId() {
            return null;
        }

        public final Long getStartedAt() {
            return this.startedAt;
        }

        @Override
        public final String toString() {
            return "JoinExistingStop(localSessionId=" + this.localSessionId + ", backendSessionId=null, startedAt=" + this.startedAt + ")";
        }
    }

    /** The lifecycle does not hold this session: nothing to cancel. */
    public static final class LeaseDenied extends LeaseResult {
        private final String localSessionId;

        public LeaseDenied(String localSessionId) {
            Preconditions.checkNotNullParameter(localSessionId, "localSessionId");
            this.localSessionId = localSessionId;
        }

        @Override
        public final String getLocalSessionId() {
            return this.localSessionId;
        }

        @Override
        public final String getBackendSessionId() {
            return null;
        }

        @Override
        public final String toString() {
            return "LeaseDenied(localSessionId=" + this.localSessionId + ", backendSessionId=null)";
        }
    }

    /** The session is verifying or initializing (no service yet); session and startedAt are null while verifying. */
    public static final class LeaseGranted extends LeaseResult {
        private final String localSessionId;
        private final RecorderConfig session;
        private final Long startedAt;

        public LeaseGranted(String localSessionId, RecorderConfig session, Long startedAt) {
            Preconditions.checkNotNullParameter(localSessionId, "localSessionId");
            this.localSessionId = localSessionId;
            this.session = session;
            this.startedAt = startedAt;
        }

        @Override
        public final String getLocalSessionId() {
            return this.localSessionId;
        }

        @Override
        public final String getBackendSessionId() {
            return this.session != null ? this.session.backendSessionId : null;
        }

        public final RecorderConfig getSession() {
            return this.session;
        }

        public final Long getStartedAt() {
            return this.startedAt;
        }

        @Override
        public final String toString() {
            return "LeaseGranted(localSessionId=" + this.localSessionId + ", backendSessionId=" + getBackendSessionId() + ", startedAt=" + this.startedAt + ")";
        }
    }
}
