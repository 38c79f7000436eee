package unnamed;

/**
 * Why a screen tag request was not dispatched (or is waiting). ScreenTaggingCoordinator.skip picks
 * its message by ordinal, so the order of the constants matters.
 */
public enum TagStatus {
    NOT_INITIALIZED,
    SESSION_INACTIVE,
    SESSION_EPOCH_MISMATCH,
    ACTIVITY_NOT_RESUMED,
    NO_WINDOW_FOCUS,
    BLANK_NAME,
    IGNORED_NAME,
    CONFIGURATION_CHANGING,
    DUPLICATE_ACTIVITY,
    DUPLICATE_NAME_RECENT,
    DEBOUNCED,
    /** The session timeline did not take the screen (ScreenTagger). */
    TIMELINE_REJECTED
}
