package unnamed;

import java.io.File;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The upload state of one recorded session as the uploader holds it in memory: its local and
 * backend ids, folder, data and video files, readiness flags, upload progress, state code and
 * retry time. UploadSession stores it (fromRequest, merge) and restores it (fillConfig).
 */
public final class SessionConfig {
    public final String sessionId;
    public long startTime;
    public String backendId;
    public File sessionDir;
    public File dataFile;
    public File videoFile;
    public boolean fileReady;
    public boolean videoReady;
    public boolean expectsVideo;
    public boolean videoEncrypted;
    public boolean uploadedData;
    public boolean uploadedVideo;
    public boolean isExit;
    public boolean resendData;
    public boolean resendVideo;
    public int state;
    public int failureCount;
    public int authorizationRefusals;
    public int dataAttempts;
    public int videoAttempts;
    public long retryAfter;
    public long maxAge;
    public String lastError;

    public SessionConfig(long startTime, String sessionId) {
        this.startTime = startTime;
        this.sessionId = sessionId;
    }

    /** A random wait before the next upload try: between one and two minutes. */
    public static long randomIntervalMillis() {
        return ThreadLocalRandom.current().nextLong(60_000L, 120_001L);
    }

    /** Takes the session folder from the given file: the folder itself, or the folder it is in. */
    public void loadContent(File file) {
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            sessionDir = file;
        } else if (file.getParentFile() != null) {
            sessionDir = file.getParentFile();
        }
    }

    public void loadContent(String path) {
        if (path != null) {
            loadContent(new File(path));
        }
    }

    @Override
    public String toString() {
        return "SessionConfig(sessionId=" + sessionId + ", backendId=" + backendId + ", state=" + state
                + ", fileReady=" + fileReady + ", videoReady=" + videoReady + ", expectsVideo=" + expectsVideo + ")";
    }
}
