package unnamed;

/**
 * Why the session timeline refused a screen tag: a blank name, or the timeline handler failed.
 */
public enum RejectReason {
    BLANK_NAME,
    TIMELINE_REJECTED
}
