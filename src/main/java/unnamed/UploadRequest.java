package unnamed;

import java.io.File;
import java.util.Map;

/**
 * One form-POST upload of a file: target URL, the file and its content type, the form fields and
 * the status code that means success (null: any 2xx).
 */
public final class UploadRequest {
    public final String url;
    public final File file;
    public final String contentType;
    public final Map<String, String> formFields;
    public final Integer expectedSuccessCode;

    public UploadRequest(String url, File file, String contentType, Map<String, String> formFields, Integer expectedSuccessCode) {
        this.url = url;
        this.file = file;
        this.contentType = contentType;
        this.formFields = formFields;
        this.expectedSuccessCode = expectedSuccessCode;
    }
}
