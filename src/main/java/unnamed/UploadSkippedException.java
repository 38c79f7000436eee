package unnamed;

/**
 * Thrown when the upload policy skips a file (text-only mode and the file is not a data file).
 */
public final class UploadSkippedException extends Exception {
    public final String reason;

    public UploadSkippedException() {
        this("Skipped: only text files may be uploaded on mobile data");
    }

    public UploadSkippedException(String reason) {
        super(reason);
        this.reason = reason;
    }
}
