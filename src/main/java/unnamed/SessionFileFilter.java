package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks the files of a session folder that are uploaded: every regular file except the ".usid"
 * marker, which stays, as in FileUploader.uploadDirectory, and the session's upload record.
 */
public final class SessionFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isFile() && !file.getName().endsWith(".usid") && !file.getName().startsWith(SessionRegistry.RECORD_FILE);
    }
}
