package unnamed;

/** A PixelCopy-based capture failed; the message says at which step and with which code. */
public final class PixelCopyException extends RuntimeException {
    public PixelCopyException(String message) {
        super(message);
    }

    public PixelCopyException(String message, Throwable cause) {
        super(message, cause);
    }
}
