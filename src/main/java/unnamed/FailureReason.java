package unnamed;

/**
 * Why a session start or a running session failed. LifecycleManager.getAvailableActions matches the
 * first seven by ordinal: the ones that end the session for good (an invalid app key, a failed
 * precondition, a user opt-out, an invalid configuration) offer no further action.
 */
public enum FailureReason {
    INVALID_APP_KEY,
    VERIFICATION_FAILED,
    NETWORK_ERROR,
    PRECONDITION_FAILED,
    USER_OPTED_OUT,
    INTERNAL_ERROR,
    INVALID_CONFIGURATION,
    UNKNOWN;

    /** The retry delay (ms) of an upload whose failure could not be stored on the session's record. */
    public static final long DEBIT_NOT_PERSISTED = 60_000L;
}
