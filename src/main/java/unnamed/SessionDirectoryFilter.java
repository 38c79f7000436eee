package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks the session folders under the sessions root.
 */
public final class SessionDirectoryFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
