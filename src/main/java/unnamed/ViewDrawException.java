package unnamed;

/** Drawing the view hierarchy into the frame failed; the cause says why. */
public final class ViewDrawException extends RuntimeException {
    public ViewDrawException(String message, Throwable cause) {
        super(message, cause);
    }
}
