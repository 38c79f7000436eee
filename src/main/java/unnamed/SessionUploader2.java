package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Merged class. As a key's proto serialization (what a ProtoParser reads): store holds the type
 * URL (String), retryStore the serialized key proto (ByteString), counter the OutputPrefixType and
 * handles the id requirement (Integer, null when the key has no prefix).
 * As a session uploader: the sessions found on disk for an upload pass, the removal of a session's
 * upload record, and the uploads in flight (activeHandles, counted by activeCount).
 */
public final class SessionUploader2 {
    public Object store;
    public Object retryStore;
    public Object counter;
    public Object handles;
    public final Object activeHandles = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public final Object activeCount = new AtomicInteger();

    /** A SessionConfig for each session folder under the upload root, stamped with its last change. */
    public ArrayList collectSessions() {
        ArrayList sessions = new ArrayList();
        String root = FileUtils.getRootUrl(true);
        File[] dirs = root == null ? null : new File(root).listFiles(new SessionDirectoryFilter());
        if (dirs != null) {
            for (File dir : dirs) {
                sessions.add(new SessionConfig(dir.lastModified(), dir.getName()));
            }
        }
        return sessions;
    }

    /** Deletes the session's upload record; a record file that stays throws. */
    public void cleanupSession(UploadSession record) throws IOException {
        if (record == null) {
            return;
        }
        File file = SessionRegistry.getRecordFile(record.localSessionId);
        if (file != null && file.exists() && !file.delete()) {
            throw new IOException("Could not delete the upload record " + file);
        }
        SessionRegistry.sessions.remove(record.localSessionId);
    }
}
