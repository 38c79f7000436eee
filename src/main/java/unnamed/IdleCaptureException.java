package unnamed;

/**
 * A capture skipped because the cross-platform screen has not changed since the last one.
 */
public final class IdleCaptureException extends CaptureStageException {
    public IdleCaptureException(String message) {
        super(message);
    }
}
