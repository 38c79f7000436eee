package unnamed;

/**
 * Hands the outcome of a handler upload back to its FileUploader: a success is reported like a
 * direct upload (ETag check, usage, cleanup); a failure goes to the uploader's failure report.
 * Kind 0 is a direct (auxiliary) file, kind 1 a session file sent through an existing handler.
 */
public final class FileWatchListener implements FileTaskListener {
    public final FileUploader uploader;
    public final int kind;

    public FileWatchListener(FileUploader uploader, int kind) {
        this.uploader = uploader;
        this.kind = kind;
    }

    @Override
    public void onUploadSuccess(SuccessResult result) {
        uploader.reportSuccess(result);
    }

    @Override
    public void onUploadFailure(FailureResult3 error) {
        uploader.reportFailure(error);
    }
}
