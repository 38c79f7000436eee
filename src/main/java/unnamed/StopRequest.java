package unnamed;

/**
 * A request to stop a session's job, offered to the StopRequestQueue.
 */
public final class StopRequest {
    public final SessionHandle handle;

    public StopRequest(SessionHandle handle) {
        this.handle = handle;
    }
}
