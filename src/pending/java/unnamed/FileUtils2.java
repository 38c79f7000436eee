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
}
