/*
 * Wraps another upload listener for one auxiliary file. Each outcome is first logged with the file
 * path and response details, then passed on to the delegate. On success, the local file is also
 * deleted when the uploader's file mode ordinal is 2 or 3.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;

public final class AuxiliaryFileUploadListener implements FileTaskListener {
    public final FileTaskListener delegate;
    public final File file;
    public final S3Uploader uploadPolicy;

    public AuxiliaryFileUploadListener(BitmapScaler directoryManager, File file, S3Uploader uploadPolicy, FileTaskListener delegate) {
        this.file = file;
        this.uploadPolicy = uploadPolicy;
        this.delegate = delegate;
    }

    @Override
    public final void onUploadFailure(FailureResult3 error) {
        java.lang.String methodName = "Auxiliary File Upload: failed";
        // The method placeholder is filled first and the status second, giving "[FAIL] Auxiliary
        // File Upload: failed".
        java.lang.String withMethod = "[#status#] #method#".replace("#method#", methodName);
        java.lang.String statusName = "FAIL";
        java.lang.String message = withMethod.replace("#status#", statusName);

        File local_file = file;
        java.lang.String absolutePath = local_file.getAbsolutePath();
        HashMap props = new HashMap();
        props.put("file_name", absolutePath);

        Integer responseCode = error.code;
        // A missing response code is logged as -1; otherwise its decimal text is logged, e.g. 403
        // becomes "403".
        props.put("response_code", "" + (responseCode != null ? responseCode.intValue() : -1));

        props.put("error", error.message);

        boolean retryable = error.retryable;
        // Logged as the text true or false.
        props.put("retryable", java.lang.String.valueOf(retryable));

        SdkHelpers.logError(message, props);

        delegate.onUploadFailure(error);
    }

    @Override
    public final void onUploadSuccess(SuccessResult result) {
        java.lang.String methodName = "Auxiliary File Upload: success";
        java.lang.String withMethod = "[#status#] #method#".replace("#method#", methodName);
        java.lang.String statusName = "SUCCESS";
        java.lang.String message = withMethod.replace("#status#", statusName);
        File file_obj = file;
        java.lang.String absolutePath = file_obj.getAbsolutePath();
        HashMap props = new HashMap();
        props.put("file_name", absolutePath);

        int response_code = result.responseCode;
        props.put("response_code", "" + response_code);

        java.lang.String etag = result.etag;
        // A null etag is replaced, so the etag key is always present in the log properties.
        props.put("etag", etag != null ? etag : "");
        SdkHelpers.logInfo(message, props);

        int ordinal = uploadPolicy.settings.fileMode.ordinal();
        // Deletion happens before the delegate is told, and its boolean result is ignored, so the
        // delegate may find the file already gone.
        if (ordinal == 2 || ordinal == 3) {
            file_obj.delete();
        }
        delegate.onUploadSuccess(result);
    }
}
