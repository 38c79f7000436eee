package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * The files a multi-process data store keeps beside its data file: the version counter file and
 * the lock file, in the data file's directory (CounterFileFactory opens them).
 */
public final class CounterFile {
    public final CoroutineContext context;
    public final File file;
    public final File directory;
    /** The lock file's name, with the leading separator, to append to the directory path. */
    public final String fileName;
    /** The version counter file's name, with the leading separator. */
    public final String counterFileName;

    public CounterFile(CoroutineContext context, File file) {
        this.context = context;
        this.file = file;
        this.directory = file.getAbsoluteFile().getParentFile();
        this.fileName = File.separator + file.getName() + ".lock";
        this.counterFileName = File.separator + file.getName() + ".version";
    }

    /** Creates the file, and its directory, when missing. */
    public static void prepareFile(CounterFile counterFile, File file) throws IOException {
        File parent = file.getCanonicalFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
            if (!parent.isDirectory()) {
                throw new IOException("Unable to create parent directories of " + file);
            }
        }
        if (!file.exists()) {
            file.createNewFile();
        }
    }
}
