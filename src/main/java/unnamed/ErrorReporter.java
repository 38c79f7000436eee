package unnamed;

import java.io.File;

/**
 * A task queued on SessionUploader's scheduler; kind picks what it does. Kind 2 (the upload
 * service's batch and offline commands) uploads every session that still has a folder under the
 * SDK's root folder.
 */
public final class ErrorReporter implements Runnable {
    public final Object target;
    public final int kind;

    public ErrorReporter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        SessionUploader uploader = (SessionUploader) this.target;
        File[] sessionDirs = new File(FileUtils.getRootUrl(true)).listFiles();
        if (sessionDirs == null) {
            return;
        }
        for (File dir : sessionDirs) {
            SessionConfig session = uploader.createRequest(dir.getName());
            if (session != null) {
                uploader.upload(session);
            }
        }
    }
}
