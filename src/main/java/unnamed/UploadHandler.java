package unnamed;

import java.io.File;

import org.json.JSONObject;

/**
 * Uploads one file with the upload config (the "s3" section of the verify answer) and tells the
 * listener the outcome.
 */
public interface UploadHandler {
    void upload(File file, JSONObject s3Config, FileTaskListener listener);
}
