package unnamed;

import android.content.Context;

import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Process-wide orchestrator of session uploads. Upload and cancel tasks run one at a time on
 * {@code scheduler}; work handed over by the encoder and the cancel gateway runs on
 * {@code executor}. {@code store} keeps the per-session upload configs over the persisted records
 * of SessionRegistry. It also serves as the uploader of a session ({@code uploader}) and as the
 * registry of cancels ({@code cancelRegistry}).
 */
public final class SessionUploader {
    public static final AtomicReference instance = new AtomicReference();

    public final ExecutorService scheduler = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "session-upload-scheduler");
        thread.setDaemon(true);
        return thread;
    });
    public final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "session-upload-executor");
        thread.setDaemon(true);
        return thread;
    });
    public final SessionUploadManager store = new SessionUploadManager(14);
    public final SessionUploadManager secondaryStore = new SessionUploadManager(13, new VideoPipelineStep(this, 13), store);
    public final SessionCleaner cleaner = new SessionCleaner(this);
    public final SessionUploader uploader = this;
    public final SessionUploader cancelRegistry = this;
    /** Longest wait, in ms, for a session's video; 0 or less disables the expiry check. */
    public long sessionTimeout;

    public static SessionUploader getInstance() {
        SessionUploader current = (SessionUploader) instance.get();
        if (current == null) {
            SessionUploader created = new SessionUploader();
            current = instance.compareAndSet(null, created) ? created : (SessionUploader) instance.get();
        }
        return current;
    }

    /** A config for a session that has a folder but no stored config yet, or null. */
    public SessionConfig createRequest(String sessionId) {
        File sessionDir = new File(FileUtils.getRootUrl(true), sessionId);
        if (!sessionDir.isDirectory()) {
            return null;
        }
        return store.getOrCreateSession(sessionId);
    }

    /** Hands every file of the session's folder to the file uploader. */
    public void upload(SessionConfig session) {
        Context context = AppContextHolder.context;
        if (context == null) {
            return;
        }
        new DefaultUploadServiceExecutor().uploadSession(context, session.sessionId, FileUtils.getFileTracker());
    }

    /**
     * Marks the persisted record of the session cancelled with the reason, keeping the backend id
     * so the cancel can still be reported.
     */
    public void markCancelled(final int reason, String sessionId, final String backendSessionId) {
        ReentrantLock lock = SessionRegistry.lockFor(sessionId);
        lock.lock();
        try {
            SessionRegistry.withRecord(sessionId, new Transformer() {
                @Override
                public UploadSession apply2(UploadSession record) {
                    if (record == null) {
                        return null;
                    }
                    record.setFallbackIds(backendSessionId, null);
                    record.markCancelled(reason);
                    return record;
                }
            });
        } catch (IOException e) {
            log("[UPLOAD-FLOW] Could not mark session " + sessionId + " cancelled: " + e.getMessage());
        } finally {
            lock.unlock();
        }
    }

    public void recordCancel(int reason, String sessionId, String backendSessionId) {
        markCancelled(reason, sessionId, backendSessionId);
    }

    /**
     * Stores the record of a session the server refused to record, with its folder and the
     * server's cancel URL, so the cancel can be reported later.
     */
    public void persistRefusedSession(final String sessionId, final File sessionDirPath, String settingsid,
            final String serverCancelUseUrl, final long cancelledAtMs) throws IOException {
        ReentrantLock lock = SessionRegistry.lockFor(sessionId);
        lock.lock();
        try {
            SessionRegistry.withRecord(sessionId, new Transformer() {
                @Override
                public UploadSession apply2(UploadSession record) {
                    UploadSession target = record;
                    if (target == null) {
                        target = new UploadSession();
                        target.localSessionId = sessionId;
                        target.createdAt = cancelledAtMs;
                    }
                    target.sessionFolder = sessionDirPath.getAbsolutePath();
                    target.setFallbackIds(null, serverCancelUseUrl);
                    target.lastUpdated = cancelledAtMs;
                    return target;
                }
            });
        } finally {
            lock.unlock();
        }
    }

    /**
     * Defers the session's upload: the retry time and reason are stored on its config, and the
     * upload is scheduled to run after the delay.
     */
    public void scheduleRetry(String sessionId, SessionConfig request, long delayMillis, String reason) {
        request.retryAfter = System.currentTimeMillis() + delayMillis;
        request.lastError = reason;
        SessionRegistry.persistConfig(request);
        Context context = AppContextHolder.context;
        if (context != null) {
            ResultFactory.scheduleUploadDelayed(context, sessionId, delayMillis);
        }
    }

    /**
     * Ends the upload of a session reported terminal: the reason is kept on its config and logged,
     * and the session is removed from the store.
     */
    public void markTerminal(String sessionId, SessionConfig request, String reason) {
        request.lastError = reason;
        SessionRegistry.persistConfig(request);
        Verbose.debugW(new UploadFlowLogMessage(4, sessionId, reason), Verbose.LogTag.SESSION_UPLOAD);
        store.removeSession(sessionId);
    }

    /**
     * A failed or deferred upload attempt: countFailure and authorizationRefused count it on the
     * config, terminal ends the session's upload; otherwise it is retried after a random interval.
     */
    public void handleFailure(String sessionId, SessionConfig request, UploadSession record, String reason,
            boolean countFailure, boolean authorizationRefused, boolean terminal) {
        if (countFailure) {
            request.failureCount++;
        }
        if (authorizationRefused) {
            request.authorizationRefusals++;
        }
        if (terminal) {
            markTerminal(sessionId, request, reason);
            return;
        }
        scheduleRetry(sessionId, request, SessionConfig.randomIntervalMillis(), reason);
    }

    /** Queues the cancel handling of a refused session (SessionUploadTask) on the scheduler. */
    public void enqueueSession(String sessionId, int appKey, String settingsid) {
        scheduler.execute(new SessionUploadTask(this, sessionId, settingsid, appKey));
    }

    private static void log(String message) {
        if (Verbose.verboseEnabled) {
            try {
                Verbose.Companion.logInternal(message, Verbose.LogLevel.WARNING, Verbose.LogTag.SESSION_UPLOAD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
