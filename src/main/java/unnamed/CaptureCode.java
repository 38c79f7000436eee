package unnamed;

/**
 * Why a screen capture is not allowed now.
 */
public enum CaptureCode {
    SESSION_INACTIVE,
    SESSION_EPOCH_MISMATCH,
    ACTIVITY_NOT_RESUMED,
    NO_WINDOW_FOCUS
}
