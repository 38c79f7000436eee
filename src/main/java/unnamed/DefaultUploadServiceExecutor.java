package unnamed;

import android.content.Context;

import com.uxcam.screenaction.log.Verbose;

import java.io.File;

/**
 * Uploads the files of the session folder {@code <sessionsRoot>/<sessionId>} one by one, as
 * ComponentBuilder.uploadSessionFile does for a single file: each file is tracked as being posted
 * and handed to its own FileUploader. Files ending in ".usid" stay, as in
 * FileUploader.uploadDirectory.
 */
public final class DefaultUploadServiceExecutor implements UploadServiceExecutor {

    @Override
    public boolean uploadSession(Context context, String sessionId, FileTracker fileTracker) {
        String root = FileUtils.getRootUrl(true);
        File sessionDir = root == null ? null : new File(root, sessionId);
        File[] files = sessionDir == null ? null : sessionDir.listFiles();
        if (files == null || files.length == 0) {
            log("[SERVICE] Nothing to upload for session " + sessionId, Verbose.LogLevel.WARNING);
            return true;
        }
        boolean allHandedOver = true;
        for (File file : files) {
            if (file.getName().endsWith(".usid")) {
                continue;
            }
            try {
                fileTracker.addFile(file);
                new FileUploader(new NetworkProvider(), new FileOperations(0), new FileTypeResolver(), new FileOperations(0), null, fileTracker, null)
                        .startUpload(context, file);
            } catch (Exception e) {
                allHandedOver = false;
                log("[SERVICE] Upload of " + file.getName() + " for session " + sessionId + " failed: " + e.getMessage(),
                        Verbose.LogLevel.ERROR);
            }
        }
        log("[SERVICE] Session " + sessionId + " handed to the uploader", Verbose.LogLevel.DEBUG);
        return allHandedOver;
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
