package unnamed;

/**
 * Listener of FileUploader for one file path: told once whether the upload succeeded or failed.
 */
public interface UploadCallback {
    void onSuccess(SuccessResult result);

    void onFailure(FailureResult3 result);
}
