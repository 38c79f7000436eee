package unnamed;

/**
 * The PixelCopy of one activity window: its outcome (a CaptureSuccess or a CaptureFailure) and the
 * occlusion frame measured with it (null when the copy failed or none was taken).
 */
public final class WindowCapture {
    public final Object outcome;
    public final OcclusionFrame frame;

    public WindowCapture(Object outcome, OcclusionFrame frame) {
        this.outcome = outcome;
        this.frame = frame;
    }
}
