package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Orchestrator task, kind 3: a session's video is finished. Under the session lock the video is
 * recorded on the session's upload config (with the backend id when one is known), then the
 * session is processed, which schedules its upload once data and video are ready.
 */
public final class FilesListTask implements Runnable {
    public final int kind;
    public final SessionUploader uploader;
    public final Object request;

    public FilesListTask(int kind, SessionUploader uploader, Object request) {
        this.kind = kind;
        this.uploader = uploader;
        this.request = request;
    }

    @Override
    public void run() {
        SessionUploadRequest video = (SessionUploadRequest) this.request;
        SessionUploadManager store = uploader.store;
        ReentrantLock lock = SessionRegistry.lockFor(video.localId);
        lock.lock();
        try {
            store.markVideoReady(video.localId, video.file, false);
            if (video.backendId != null) {
                store.attachBackendSession(video.localId, video.file, video.backendId);
            }
        } finally {
            lock.unlock();
        }
        uploader.secondaryStore.processSession(store.findSession(video.localId));
    }
}
