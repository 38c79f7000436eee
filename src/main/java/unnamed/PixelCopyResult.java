package unnamed;

/** What one PixelCopy request delivered: the PixelCopy result code, and the error that kept it from being made, if any. */
public final class PixelCopyResult {
    public final int code;
    public final Throwable error;

    public PixelCopyResult(int code, Throwable error) {
        this.code = code;
        this.error = error;
    }

    @Override
    public String toString() {
        return "PixelCopyResult(code=" + code + ", error=" + error + ")";
    }
}
