package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Removes what is left of a session that will not be uploaded: it marks the persisted record
 * cancelled (with the reason the cancel is reported under) and deletes the session's folder.
 */
public final class SessionCleaner {
    public final SessionUploader uploader;

    public SessionCleaner(SessionUploader uploader) {
        this.uploader = uploader;
    }

    /** Marks the session cancelled with the reason, keeping a known backend id, and deletes its folder. */
    public void cleanup(int reason, String sessionId, String backendSessionId) throws IOException {
        markCancelled(reason, sessionId, backendSessionId);
        deleteRecursively(new File(FileUtils.getRootUrl(true), sessionId));
    }

    /** Marks the record of a refused session cancelled with the refusal reason, so its cancel can be reported. */
    public void prepareSession(int reason, String sessionId, String settingsId) throws IOException {
        markCancelled(reason, sessionId, null);
    }

    /** Deletes the session's recorded files; the record stays so the pending cancel can still be sent. */
    public void clearFolder(File sessionDir, String sessionId) throws IOException {
        File[] children = sessionDir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!child.getName().equals(SessionRegistry.RECORD_FILE)) {
                deleteRecursively(child);
            }
        }
    }

    /** The cancel cannot be reported (no backend id or cancel URL): the folder is deleted and the cancel completed. */
    public void cancelSession(File sessionDir, String sessionId) throws IOException {
        deleteRecursively(sessionDir);
        ReentrantLock lock = SessionRegistry.lockFor(sessionId);
        lock.lock();
        try {
            SessionRegistry.withRecord(sessionId, new Transformer() {
                @Override
                public UploadSession apply2(UploadSession record) {
                    if (record == null) {
                        return null;
                    }
                    record.cancelled = true;
                    record.cancelCompleted = true;
                    record.lastUpdated = System.currentTimeMillis();
                    return record;
                }
            });
        } finally {
            lock.unlock();
        }
    }

    private static void markCancelled(final int reason, String sessionId, final String backendSessionId) throws IOException {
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
        } finally {
            lock.unlock();
        }
    }

    private static void deleteRecursively(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (!file.delete() && file.exists()) {
            throw new IOException("Could not delete " + file.getAbsolutePath());
        }
    }
}
