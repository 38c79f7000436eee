package unnamed;

import java.io.File;

/**
 * What a verified session registers for its upload record when it starts: the local id and folder
 * (content is the folder's path), the server's session id (localId, null offline), the server's
 * cancel URL (backendId), when it was created and the upload authorization (the S3 metadata).
 * VideoPipelineStep kind 10 merges it into the session's stored record.
 */
public final class SessionRecord {
    public final String sessionId;
    public final File file;
    public final String content;
    public final String localId;
    public final String backendId;
    public final long createdAt;
    public final String authorization;

    public SessionRecord(String sessionId, File file, String localId, String backendId, long createdAt, String authorization) {
        this.sessionId = sessionId;
        this.file = file;
        this.content = file != null ? file.getAbsolutePath() : null;
        this.localId = localId;
        this.backendId = backendId;
        this.createdAt = createdAt;
        this.authorization = authorization;
    }

    @Override
    public String toString() {
        return "SessionRecord(sessionId=" + sessionId + ", file=" + file + ", localId=" + localId + ", createdAt=" + createdAt + ")";
    }
}
