package unnamed;

/** A window capture that failed: the error, the last PixelCopy code (-1 when the request itself failed), and the attempts made. */
public final class CaptureFailure {
    public final Throwable error;
    public final int code;
    public final int attempts;

    public CaptureFailure(Throwable error, int code, int attempts) {
        this.error = error;
        this.code = code;
        this.attempts = attempts;
    }
}
