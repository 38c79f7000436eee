package unnamed;

/**
 * Outcome of sending a session's cancellation: the session id and the reason it was cancelled
 * for. Subclasses set both fields in their constructors.
 */
public abstract class TransferResult {
    public String sessionId;
    public CancelReason reason;
}
