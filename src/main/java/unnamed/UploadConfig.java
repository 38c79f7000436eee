package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * Where and how one file is uploaded, from its section of the upload config: the form POST URL,
 * the form fields, the media type of the file part and the expected success status.
 */
public final class UploadConfig {
    public final String url;
    public final String mediaType;
    public final JSONObject body;
    public final String successStatus;
    public final Map<String, String> formFields;
    public final Integer expectedSuccessCode;

    /** FileUploader's form: fields as JSON, success_action_status as text. */
    public UploadConfig(String mediaType, JSONObject body, String url, String successStatus) {
        this.mediaType = mediaType;
        this.body = body;
        this.url = url;
        this.successStatus = successStatus;
        this.formFields = null;
        this.expectedSuccessCode = null;
    }

    /** S3Uploader's form: fields as a map, success_action_status parsed (null when absent). */
    public UploadConfig(String url, Map<String, String> formFields, Integer expectedSuccessCode) {
        this.url = url;
        this.formFields = formFields;
        this.expectedSuccessCode = expectedSuccessCode;
        this.mediaType = null;
        this.body = null;
        this.successStatus = expectedSuccessCode == null ? null : expectedSuccessCode.toString();
    }
}
