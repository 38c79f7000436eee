package unnamed;

import android.content.Context;

import kotlin.Unit;

/**
 * The direct upload of one session (BackgroundTaskCoroutine kind 13): the files of the session
 * folder go to the upload executor on the calling coroutine's thread. When the upload fails, the
 * session is handed to the WorkManager upload instead (onUploadFailed).
 */
public final class DirectSessionUploader {
    public final Context context;

    public DirectSessionUploader(Context context) {
        Preconditions.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /** Uploads the session; a session whose files were not all handed over goes to onUploadFailed. */
    public Object upload(String sessionId, Continuation4 continuation) {
        boolean done = new DefaultUploadServiceExecutor().uploadSession(this.context, sessionId, FileUtils.getFileTracker());
        if (!done) {
            onUploadFailed(sessionId);
        }
        return Unit.INSTANCE;
    }

    /** Leaves the session to the scheduled upload, which retries with its backoff. */
    public void onUploadFailed(String sessionId) {
        new SessionUploadScheduler(this.context).enqueueUpload(sessionId);
    }
}
