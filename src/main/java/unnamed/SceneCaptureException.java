package unnamed;

/**
 * A cross-platform scene frame that could not be captured; code 1 marks a failure of the scene
 * grab or composition itself, 0 a scene that was not eligible.
 */
public final class SceneCaptureException extends CaptureStageException {
    public final int code;

    public SceneCaptureException(String message) {
        this(message, 0);
    }

    public SceneCaptureException(String message, int code) {
        super(message);
        this.code = code;
    }
}
