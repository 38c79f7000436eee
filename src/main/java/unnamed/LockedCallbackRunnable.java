/*
 * Runs one upload step for a session key while holding the per-key lock from SessionRegistry, so
 * steps for the same key do not overlap. Unless the key is blocked, it updates the key's flags,
 * looks up its session and gives it to the owner's uploader.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class LockedCallbackRunnable implements Runnable {
    public final boolean removeOnly;
    public final SessionUploader owner;
    public final boolean notifyListener;
    public final String key;

    public LockedCallbackRunnable(SessionUploader owner, String key, boolean removeOnly, boolean notifyListener) {
        this.owner = owner;
        this.key = key;
        this.removeOnly = removeOnly;
        this.notifyListener = notifyListener;
    }

    @Override
    public final void run() {
        boolean removeOnly = this.removeOnly;
        boolean notifyListener = this.notifyListener;
        SessionUploader owner = this.owner;
        SessionUploadManager uploadManager = owner.store;
        String key = this.key;

        ReentrantLock lock = SessionRegistry.lockFor(key);
        // The unlock in finally releases the lock on the early return and when updating or
        // uploading throws.
        lock.lock();
        try {
            if (uploadManager.isSessionBlocked((key))) {
                return;
            }
            uploadManager.updateFlags(key, removeOnly, notifyListener);
            SessionConfig session = uploadManager.findSession(key);
            // A missing session is skipped, but its flags have already been updated.
            if (session != null) {
                owner.uploader.upload(session);
            }
        } finally {
            lock.unlock();
        }
    }
}
