package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Upload work run on an executor, chosen by kind:
 * <ul>
 * <li>0: uploads the sessions a pass of DispatchRunnable kind 25 collected (offline sessions due
 * for re-verification), then releases the pass flag (registry.listener) that the pass left set.</li>
 * <li>1: uploads every stored session but the one being recorded (ServiceFactory case 17).</li>
 * <li>3: the same, queued once a recording session has started (RecordingCoroutine).</li>
 * <li>4: deletes the pending uploads: every session folder but the one being recorded is deleted
 * and its record closed, so nothing of it is uploaded or reported.</li>
 * </ul>
 */
public final class UploadTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object sessions;

    public UploadTask(SensitiveViewRegistryImpl registry, ArrayList sessions, int kind) {
        this.kind = kind;
        this.owner = registry;
        this.sessions = sessions;
    }

    public UploadTask(SessionUploader uploader, int kind) {
        this.kind = kind;
        this.owner = uploader;
        this.sessions = null;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                SensitiveViewRegistryImpl registry = (SensitiveViewRegistryImpl) owner;
                try {
                    SensitiveViewRegistryImpl.uploadSessions((ArrayList) sessions);
                } finally {
                    ((AtomicBoolean) registry.listener).set(false);
                }
                return;
            }
            case 1:
            case 3: {
                // Uploads every stored session but the one being recorded.
                SessionUploader uploader = (SessionUploader) owner;
                for (File dir : storedSessionDirs()) {
                    SessionConfig request = uploader.createRequest(dir.getName());
                    if (request != null) {
                        uploader.upload(request);
                    }
                }
                return;
            }
            case 4: {
                SessionUploader uploader = (SessionUploader) owner;
                for (File dir : storedSessionDirs()) {
                    try {
                        uploader.cleaner.cancelSession(dir, dir.getName());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    /** The stored session folders, but not the one of the session being recorded. */
    private static List<File> storedSessionDirs() {
        List<File> dirs = new ArrayList<>();
        File[] sessionDirs = new File(FileUtils.getRootUrl(true)).listFiles();
        if (sessionDirs == null) {
            return dirs;
        }
        String recordingId = currentSessionId();
        for (File dir : sessionDirs) {
            if (dir.isDirectory() && !dir.getName().equals(recordingId)) {
                dirs.add(dir);
            }
        }
        return dirs;
    }

    /** The id of the session being recorded, or null when none is (or the SDK is not running). */
    private static String currentSessionId() {
        try {
            LifecycleManager lifecycleManager = AppHelper.getCoordinator().getLifecycleManager();
            return ((LifecycleState2) lifecycleManager.getStateFlow().getValue()).getSessionId();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
