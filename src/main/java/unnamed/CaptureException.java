package unnamed;

/**
 * A screen capture that failed. The int form carries a failure code: 5 when the activity can't
 * be captured now, 6 when the frame was dropped (nothing left to record after occlusion).
 */
public final class CaptureException extends Exception {
    public final int code;

    public CaptureException(int code) {
        super(messageFor(code));
        this.code = code;
    }

    public CaptureException(String message) {
        super(message);
        this.code = 0;
    }

    public CaptureException(String message, Throwable cause) {
        super(message, cause);
        this.code = 0;
    }

    private static String messageFor(int code) {
        switch (code) {
            case 5:
                return "Activity cannot be captured";
            case 6:
                return "Frame dropped";
            default:
                return "Capture failed (" + code + ")";
        }
    }
}
