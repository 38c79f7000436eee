package unnamed;

/**
 * Told the outcome of one file upload: the server's success answer, or the failure.
 */
public interface FileTaskListener {
    void onUploadSuccess(SuccessResult result);

    void onUploadFailure(FailureResult3 error);
}
