package unnamed;

/**
 * Why a session start was skipped without a failure.
 */
public enum SkipReason {
    MANUALLY_STOPPED,
    MULTI_SESSION_DISABLED,
    RECORDING_REFUSED,
    APP_KEY_KILLED,
    APP_IN_BACKGROUND,
    SESSION_ALREADY_ACTIVE,
    SESSION_START_REJECTED
}
