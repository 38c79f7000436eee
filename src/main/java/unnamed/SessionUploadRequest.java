package unnamed;

import java.io.File;

/**
 * A finished video of a session handed to the upload orchestrator: the session's local and backend
 * ids, the video file, its size, whether it is encrypted, and the session folder.
 */
public final class SessionUploadRequest {
    public final String localId;
    public final String backendId;
    public final File file;
    public final long size;
    public final boolean encrypted;
    public final File sessionDir;

    public SessionUploadRequest(String localId, String backendId, File file, long size, boolean encrypted, File sessionDir) {
        this.localId = localId;
        this.backendId = backendId;
        this.file = file;
        this.size = size;
        this.encrypted = encrypted;
        this.sessionDir = sessionDir;
    }
}
