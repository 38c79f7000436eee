package unnamed;

/**
 * A start (reason a SkipReason) or a cancel (reason a StopReason) that was skipped without a
 * failure.
 */
public final class SkippedResult extends StartResult {
    public final Enum<?> reason;
    public final String message;
    public final SessionRequest request;

    public SkippedResult(SkipReason reason, String message, SessionRequest request) {
        this.reason = reason;
        this.message = message;
        this.request = request;
    }

    public SkippedResult(StopReason reason) {
        this.reason = reason;
        this.message = null;
        this.request = null;
    }

    @Override
    public String toString() {
        return "SkippedResult(reason=" + reason + ", message=" + message + ", request=" + request + ")";
    }
}
