package unnamed;

import java.io.File;
import java.io.IOException;

/** Creates the session's data file (data.txt, or data.zip when session data is zipped). */
public final class DataFileWriter {
    private DataFileWriter() {
    }

    /**
     * Creates the empty data file of that name in the current session's output folder
     * (AppContextHolder.sessionPath); null when no session folder is known or it can't be made.
     */
    public static File create(String name) {
        String folder = FileUtils.getPath(AppContextHolder.sessionPath);
        if (folder == null) {
            return null;
        }
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}
