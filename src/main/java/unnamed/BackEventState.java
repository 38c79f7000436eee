package unnamed;

/**
 * Whether a back gesture is under way: IDLE between gestures, IN_PROGRESS from its start until it
 * completes or is cancelled.
 */
public enum BackEventState {
    IDLE,
    IN_PROGRESS
}
