package unnamed;

/** What a change to a stored upload session did: applied, skipped for a cancelled session, or no such session. */
public enum MutationResult {
    APPLIED,
    CANCELLED,
    NOT_FOUND
}
