package unnamed;

import java.io.File;

/**
 * Helpers on session folders.
 */
public final class FileUtils2 {
    private FileUtils2() {
    }

    /** The key a session folder's preference entries carry: the folder's name, empty for none. */
    public static String sessionKeyOf(File dir) {
        return dir == null ? "" : dir.getName();
    }

    /** The upload record stored in the session folder, or null when there is none. */
    public static UploadSession loadSessionInfo(File sessionDir) {
        return SessionRegistry.loadRecord(new File(sessionDir, SessionRegistry.RECORD_FILE));
    }

    /** The backend session id of the session, or null when it has none yet. */
    public static String backendIdOf(RecorderConfig session) {
        return session == null ? null : session.backendSessionId;
    }

    /** The backend session id kept in the upload record, or null when there is none. */
    public static String backendIdOf(UploadSession record) {
        return record == null ? null : record.backendSessionId;
    }
}
