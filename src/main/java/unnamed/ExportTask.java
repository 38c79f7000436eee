package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Orchestrator task run when a session has left the set of active sessions: the session's upload
 * config is processed, which schedules its upload once data (and video, when expected) are ready.
 */
public final class ExportTask implements Runnable {
    public final SessionUploader uploader;
    public final String sessionId;
    public final int kind;

    public ExportTask(SessionUploader uploader, String sessionId, int kind) {
        this.uploader = uploader;
        this.sessionId = sessionId;
        this.kind = kind;
    }

    @Override
    public void run() {
        SessionConfig session;
        ReentrantLock lock = SessionRegistry.lockFor(sessionId);
        lock.lock();
        try {
            session = uploader.store.findSession(sessionId);
        } finally {
            lock.unlock();
        }
        uploader.secondaryStore.processSession(session);
    }
}
