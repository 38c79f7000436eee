package unnamed;

/**
 * The state of the WebView frame locks a capture waits on: all released, or the wait's deadline
 * passed first.
 */
public enum LockStatus {
    RELEASED,
    DEADLINE_EXCEEDED
}
