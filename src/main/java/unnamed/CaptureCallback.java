package unnamed;

/**
 * Told when a frame has been captured, before it is redacted.
 */
public interface CaptureCallback {
    void onCaptured();
}
