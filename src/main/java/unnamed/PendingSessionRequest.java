package unnamed;

/**
 * The start request queued in the Repository and not yet taken. Later triggers replace request
 * while it waits, under the repository's lock.
 */
public final class PendingSessionRequest {
    public SessionStartRequest request;
}
