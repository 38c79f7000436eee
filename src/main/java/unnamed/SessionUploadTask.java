/*
 * Runnable that carries one of two upload jobs; the constructor chooses the job and stores it in
 * taskType alongside the generic owner, subject and onDone fields. Type 0 prunes the event store
 * on the uploader's executor. It then either uploads the event now or queues a deferred upload
 * when no network is connected, reschedules with one more retry on SynchronizationException, and
 * always runs the completion callback. Type 1 prepares the session unless its record is already
 * marked cancelled. It then either clears its folder and schedules a retry, or cancels it,
 * depending on the pending-cancel state, and logs IOExceptions.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public final class SessionUploadTask implements Runnable {
    public final int taskType;
    public final Object owner;
    /**
     * Holds a Runnable callback for type 0 but the settings id string for type 1.
     */
    public final Object onDone;
    public final Object subject;
    public final int retryCount;

    public SessionUploadTask(final Uploader uploader, final TransportContext event, final int retries, final Runnable onDone) {
        this.taskType = 0;
        this.owner = uploader;
        this.subject = event;
        this.retryCount = retries;
        this.onDone = onDone;
    }

    public SessionUploadTask(final SessionUploader sessionUploader, final String sessionId, final String settingsId, final int retries) {
        this.taskType = 1;
        this.owner = sessionUploader;
        this.subject = sessionId;
        this.onDone = settingsId;
        this.retryCount = retries;
    }

    @Override
    public void run() {
        switch (this.taskType) {
            case 0: {
                final Uploader uploader = (Uploader) this.owner;
                final TransportContext event = (TransportContext) this.subject;
                final int retries = this.retryCount;
                final Runnable onDone = (Runnable) this.onDone;
                final Executor2 diskIoExecutor = (Executor2) uploader.guard;
                try {
                    final UploadStore store = (UploadStore) uploader.eventStore;
                    // Fails with NullPointerException before any work if the uploader has no event
                    // store; otherwise a prune task is run on the disk executor first.
                    Objects.requireNonNull(store);
                    ((TaskRunner) diskIoExecutor).runTask(new PruneLog(store, 21));
                    // Looks up ConnectivityManager by its service name; a missing active network
                    // and a disconnected one both defer the upload.
                    final ConnectivityManager systemService = (ConnectivityManager)((Context)uploader.context).getSystemService("connectivity");
                    final NetworkInfo activeNetworkInfo = systemService.getActiveNetworkInfo();
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        ((TaskRunner) diskIoExecutor).runTask(new DeferredUploadTask(uploader, event, retries));
                    } else {
                        // When connected, the upload is performed here with the same retry count.
                        uploader.performUpload(event, retries);
                    }
                }
                catch (SynchronizationException e) {
                    ((ExistingUploadHandler)uploader.scheduler).schedule(event, retries + 1, false);
                }
                finally {
                    // Runs after success, after rescheduling, and when any other exception
                    // escapes, so the caller is always notified.
                    onDone.run();
                }
                break;
            }
            default: {
                final SessionUploader sessionUploadManager = (SessionUploader) this.owner;
                final String sessionId = (String) this.subject;
                final String settingsId = (String) this.onDone;
                final int retries = this.retryCount;
                final SessionUploadManager uploadManager = sessionUploadManager.store;
                final SessionCleaner executor = sessionUploadManager.cleaner;
                try {
                    // getClass() throws NullPointerException if holder is null; the record itself
                    // is looked up statically by session id.
                    uploadManager.holder.getClass();
                    UploadSession sessionState = SessionRegistry.findRecord(sessionId);
                    // A missing record still goes through preparation; only a record already
                    // flagged cancelled skips it. The lookup is repeated afterward so the branch
                    // below sees the state after preparation.
                    if (sessionState == null || !sessionState.cancelled) {
                        executor.prepareSession(retries, sessionId, settingsId);
                        uploadManager.holder.getClass();
                        sessionState = SessionRegistry.findRecord(sessionId);
                    }
                    // If there is still no record after preparation, nothing further is done.
                    if (sessionState != null) {
                        // The session folder is named by the session id under the root returned by
                        // FileUtils.getRootUrl(true).
                        final File file = new File(FileUtils.getRootUrl(true), sessionId);
                        if (sessionState.isCancelPending()) {
                            executor.clearFolder(file, sessionId);
                            sessionUploadManager.secondaryStore.scheduleRetry(sessionState);
                        }
                        else {
                            executor.cancelSession(file, sessionId);
                        }
                    }
                }
                catch (IOException ex) {
                    // IOExceptions are logged under the session-upload tag and not rethrown, so
                    // the runnable ends normally.
                    Verbose.debugE(new ImportErrorLog(ex, 1), Verbose.LogTag.SESSION_UPLOAD);
                }
                break;
            }
        }
    }
}
