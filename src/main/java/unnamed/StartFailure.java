package unnamed;

/**
 * A start that failed; callers name it FailureResult through an import alias, since that name is
 * taken by the upload outcome.
 */
public final class StartFailure extends StartResult {
    public final FailureReason reason;
    public final String message;
    public final Throwable error;
    public final SessionRequest request;

    public StartFailure(FailureReason reason, String message, Throwable error, SessionRequest request) {
        this.reason = reason;
        this.message = message;
        this.error = error;
        this.request = request;
    }

    @Override
    public String toString() {
        return "FailureResult(reason=" + reason + ", message=" + message + ", error=" + error + ", request=" + request + ")";
    }
}
