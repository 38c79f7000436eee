package unnamed;

import java.io.File;

/** A recorded session waiting for upload: whether uploading is on for it, whether it is done, its data file,
 * its local and backend ids, and its video (expected, ready, uploaded, path). */
public final class SessionRequest2 {
    public boolean enabled;
    public boolean completed;
    public File dataFile;
    public String localSessionId;
    public String backendId;
    public boolean hasVideo;
    public boolean videoReady;
    public boolean videoUploaded;
    public String videoPath;

    /** Whether the session is done recording. */
    public boolean isComplete() {
        return completed;
    }
}
