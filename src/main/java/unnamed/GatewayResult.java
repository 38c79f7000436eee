package unnamed;

/**
 * The outcome of a session gateway call: a cancel through CancelGateway, or a start through
 * SessionController (the StartResult subclasses).
 */
public abstract class GatewayResult {
    GatewayResult() {
    }

    /** A cancel for the session, or a start, is already running. */
    public static final class AlreadyInProgress extends StartResult {
        public final String sessionId;
        /** The start request that found a start in progress; null for a cancel. */
        public final SessionRequest request;

        public AlreadyInProgress(String sessionId) {
            this.sessionId = sessionId;
            this.request = null;
        }

        public AlreadyInProgress(SessionRequest request) {
            this.sessionId = null;
            this.request = request;
        }

        @Override
        public String toString() {
            return request != null ? "AlreadyInProgress(request=" + request + ")" : "AlreadyInProgress(sessionId=" + sessionId + ")";
        }
    }

    /** The session was cancelled for the given reason. */
    public static final class SessionSuccess extends GatewayResult {
        public final String localStepId;
        public final CancelReason type;

        public SessionSuccess(String localStepId, CancelReason type) {
            this.localStepId = localStepId;
            this.type = type;
        }

        @Override
        public String toString() {
            return "SessionSuccess(localStepId=" + localStepId + ", type=" + type + ")";
        }
    }

    /** The cancel failed; message says why. */
    public static final class Failure extends GatewayResult {
        public final String message;

        public Failure(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "Failure(message=" + message + ")";
        }
    }
}
