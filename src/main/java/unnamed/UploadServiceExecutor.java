package unnamed;

import android.content.Context;

/**
 * Runs the upload of one recorded session for UploadService (command "session_upload") and for the
 * WorkManager SessionUploadWorker.
 */
public interface UploadServiceExecutor {
    /** Returns true when every file of the session was handed to the uploader. */
    boolean uploadSession(Context context, String sessionId, FileTracker fileTracker);
}
