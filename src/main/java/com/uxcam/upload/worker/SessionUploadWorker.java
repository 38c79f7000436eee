package com.uxcam.upload.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.uxcam.screenaction.log.Verbose;

import unnamed.DefaultUploadServiceExecutor;
import unnamed.FileUtils;

/**
 * WorkManager worker enqueued by SessionUploadScheduler (unique work "session_upload_<id>"): uploads
 * the session named by the "session_id" input, or posts its pending cancel, through the same
 * executor UploadService uses. A failed hand-over asks WorkManager to retry with the request's backoff.
 */
public final class SessionUploadWorker extends Worker {

    public SessionUploadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        String sessionId = getInputData().getString("session_id");
        if (sessionId == null || sessionId.trim().isEmpty()) {
            log("[WORKER] Session upload work has no session id", Verbose.LogLevel.WARNING);
            return Result.failure();
        }
        try {
            boolean done = new DefaultUploadServiceExecutor()
                    .uploadSession(getApplicationContext(), sessionId, FileUtils.getFileTracker());
            return done ? Result.success() : Result.retry();
        } catch (Exception e) {
            log("[WORKER] Session upload for " + sessionId + " failed: " + e.getMessage(), Verbose.LogLevel.ERROR);
            return Result.retry();
        }
    }

    private static void log(String message, Verbose.LogLevel level) {
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal(message, level, Verbose.LogTag.SESSION_UPLOAD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
