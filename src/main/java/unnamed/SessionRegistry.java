package unnamed;

import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * The persisted upload records of the sessions: one upload_manifest.json per session folder, read
 * and changed under a per-session lock. A record is written to a .tmp file beside it first and
 * then renamed over it, so a reader never sees half a record; leftover .tmp files are deleted
 * when the pending records are loaded.
 */
public final class SessionRegistry {
    public static final String RECORD_FILE = "upload_manifest.json";

    private static final ConcurrentHashMap<String, ReentrantLock> LOCKS = new ConcurrentHashMap<>();

    /** Sessions being closed by hand (TRUE); the entry is removed when the session is exported. */
    public static final ConcurrentHashMap<String, Boolean> sessions = new ConcurrentHashMap<>();

    public static final SessionRegistry shared = new SessionRegistry();

    public SessionRegistry() {
    }

    /** The lock that guards the record of one session; the same object for the same id. */
    public static ReentrantLock lockFor(String sessionId) {
        return LOCKS.computeIfAbsent(sessionId, id -> new ReentrantLock());
    }

    /** The record file in the session's folder, or null while there is no sessions root. */
    public static File getRecordFile(String sessionId) {
        String dir = FileUtils.getPath(sessionId);
        return dir == null ? null : new File(dir, RECORD_FILE);
    }

    /** The record stored in the file, or null when there is none or it cannot be read. */
    public static UploadSession loadRecord(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return UploadSession.fromJson(new JSONObject(text));
        } catch (Exception e) {
            Verbose.logInternal("Could not read the upload record " + file + ": " + e.getMessage(),
                    Verbose.LogLevel.WARNING, Verbose.LogTag.SESSION_UPLOAD);
            return null;
        }
    }

    public static UploadSession findRecord(String sessionId) {
        ReentrantLock lock = lockFor(sessionId);
        lock.lock();
        try {
            return loadRecord(getRecordFile(sessionId));
        } finally {
            lock.unlock();
        }
    }

    /** The record of a session still recording or uploading: stored, not cancelled and not finished; else null. */
    public static UploadSession active(String sessionId) {
        UploadSession record = findRecord(sessionId);
        return record == null || record.cancelled || record.isFinished() ? null : record;
    }

    public static UploadSession recordFor(String sessionId) {
        return findRecord(sessionId);
    }

    public static UploadSession find(String sessionId) {
        return findRecord(sessionId);
    }

    /**
     * Hands the stored record (null if there is none) to the transformer and stores what it
     * returns; a null result leaves the file as it is. Returns the result.
     */
    public static UploadSession withRecord(String sessionId, Transformer transformer) throws IOException {
        return update(sessionId, getRecordFile(sessionId), transformer);
    }

    /** Like withRecord, for a session whose folder is given. */
    public static UploadSession createRecord(String sessionId, File sessionDir, Transformer transformer) throws IOException {
        return update(sessionId, new File(sessionDir, RECORD_FILE), transformer);
    }

    /** Like withRecord; a failure to store is logged. */
    public static void recordState(String sessionId, Transformer transformer) {
        try {
            withRecord(sessionId, transformer);
        } catch (IOException e) {
            Verbose.logInternal("Could not update the upload record of " + sessionId + ": " + e.getMessage(),
                    Verbose.LogLevel.WARNING, Verbose.LogTag.SESSION_UPLOAD);
        }
    }

    /** Stores the session's current upload state, merged into its stored record. */
    public static void persistConfig(final SessionConfig config) {
        recordState(config.sessionId, new Transformer() {
            @Override
            public UploadSession apply2(UploadSession stored) {
                return UploadSession.merge(stored, config);
            }
        });
    }

    private static UploadSession update(String sessionId, File file, Transformer transformer) throws IOException {
        if (file == null) {
            throw new IOException("No folder for session " + sessionId);
        }
        ReentrantLock lock = lockFor(sessionId);
        lock.lock();
        try {
            UploadSession result = transformer.apply2(loadRecord(file));
            if (result != null) {
                write(file, result);
            }
            return result;
        } finally {
            lock.unlock();
        }
    }

    private static void write(File file, UploadSession record) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Could not create " + dir);
        }
        File tmp = new File(dir, RECORD_FILE + "." + System.nanoTime() + ".tmp");
        try {
            byte[] bytes = record.toJson().toString().getBytes(StandardCharsets.UTF_8);
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(bytes);
                out.getFD().sync();
            }
        } catch (org.json.JSONException e) {
            tmp.delete();
            throw new IOException(e);
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("Could not replace " + file);
        }
    }
}
