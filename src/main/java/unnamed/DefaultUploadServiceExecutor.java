package unnamed;

import android.content.Context;

import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the files of the session folder {@code <sessionsRoot>/<sessionId>} one by one, as
 * ComponentBuilder.uploadSessionFile does for a single file: each file is tracked as being posted
 * and handed to its own FileUploader with the upload forms stored on the session's record. Files
 * ending in ".usid" stay, as in FileUploader.uploadDirectory, and so does the record itself. A
 * session whose record holds a pending cancel has that cancel posted instead.
 */
public final class DefaultUploadServiceExecutor implements UploadServiceExecutor {

    @Override
    public boolean uploadSession(Context context, String sessionId, FileTracker fileTracker) {
        UploadSession record = SessionRegistry.findRecord(sessionId);
        if (record != null && record.isCancelPending()) {
            return reportCancel(context, sessionId, record);
        }
        String root = FileUtils.getRootUrl(true);
        File sessionDir = root == null ? null : new File(root, sessionId);
        File[] files = sessionDir == null ? null : sessionDir.listFiles(new SessionFileFilter());
        if (files == null || files.length == 0) {
            log("[SERVICE] Nothing to upload for session " + sessionId, Verbose.LogLevel.WARNING);
            return true;
        }
        // Each session's files go to the upload forms stored on its own record.
        BridgeHelper forms = new BridgeHelper(17, false);
        forms.s3Config = storedForms(record);
        if (forms.s3Config == null) {
            log("[SERVICE] No upload forms for session " + sessionId + " yet", Verbose.LogLevel.WARNING);
            return false;
        }
        boolean allHandedOver = true;
        for (File file : files) {
            try {
                fileTracker.addFile(file);
                FileUploader uploader = new FileUploader(new NetworkProvider(), new FileOperations(0), new FileTypeResolver(), new FileOperations(0), null, fileTracker, forms);
                // The SDK log and the bundle are posted through S3Uploader's enqueued call: their
                // outcome comes later, to the file's callback, and counts as the other posts' do.
                CountDownLatch enqueued = uploader.getUploader().findHandler(file) != null ? new CountDownLatch(1) : null;
                String path = file.getAbsolutePath();
                boolean[] refused = {false};
                if (enqueued != null) {
                    // Such a file is sent once at a time: the log uploader (CacheStore) may be sending it
                    // already. This run has not handed it over, so the session is tried again.
                    if (!CacheStore.pendingKeys.add(path)) {
                        allHandedOver = false;
                        continue;
                    }
                    uploader.dispatchToListeners.put(path, new UploadCallback() {
                        @Override
                        public void onSuccess(SuccessResult result) {
                            enqueued.countDown();
                        }

                        @Override
                        public void onFailure(FailureResult3 result) {
                            refused[0] = true;
                            enqueued.countDown();
                        }
                    });
                } else if (file.getName().startsWith("data")) {
                    // FileUploader keeps a data file while the session has its record: once the
                    // data is posted, the record notes it and the file goes.
                    uploader.dispatchToListeners.put(path, new UploadCallback() {
                        @Override
                        public void onSuccess(SuccessResult result) {
                            SessionRegistry.recordState(sessionId, stored -> {
                                if (stored != null) {
                                    new ErrorCallback(ArtifactKind.DATA, 17).invoke(stored);
                                }
                                return stored;
                            });
                            AppContextHolder.deleteFile(file);
                        }

                        @Override
                        public void onFailure(FailureResult3 result) {
                        }
                    });
                }
                boolean accepted;
                try {
                    uploader.startUpload(context, file);
                    accepted = enqueued == null || enqueued.await(60, TimeUnit.SECONDS) && !refused[0];
                } finally {
                    if (enqueued != null) {
                        CacheStore.pendingKeys.remove(path);
                    }
                }
                if (!accepted) {
                    throw new IOException("not accepted");
                }
            } catch (Exception e) {
                allHandedOver = false;
                log("[SERVICE] Upload of " + file.getName() + " for session " + sessionId + " failed: " + e.getMessage(),
                        Verbose.LogLevel.ERROR);
            }
        }
        log("[SERVICE] Session " + sessionId + " handed to the uploader", Verbose.LogLevel.DEBUG);
        return allHandedOver;
    }

    /** The upload forms stored on the session's record (the verify answer's data.s3), or null when it has none. */
    public static JSONObject storedForms(UploadSession record) {
        try {
            return record == null || record.uploadAuthorization == null ? null : new JSONObject(record.uploadAuthorization);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Posts the cancel of the session to its cancel URL with the reason stored on its record; once
     * it is delivered, the folder goes and the cancel is complete.
     */
    private static boolean reportCancel(Context context, String sessionId, final UploadSession record) {
        final CancellationApi api = new CancellationApi(context);
        final String url = record.cancelSessionUrl == null ? "" : record.cancelSessionUrl;
        Object outcome = AnalyticsUtils.runBlockingDefault((scope, continuation) -> {
            try {
                return api.sendCancellation(url, record.cancelReason, (Continuation4) continuation);
            } catch (JSONException e) {
                return new Retry(0L, e.getMessage(), 4);
            }
        });
        if (!(outcome instanceof Delivered)) {
            log("[SERVICE] Cancel of session " + sessionId + " not delivered: " + outcome, Verbose.LogLevel.WARNING);
            return false;
        }
        try {
            SessionUploader.getInstance().cleaner.cancelSession(new File(FileUtils.getRootUrl(true), sessionId), sessionId);
        } catch (IOException e) {
            log("[SERVICE] Cancelled session " + sessionId + " not cleared: " + e.getMessage(), Verbose.LogLevel.WARNING);
        }
        return true;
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
