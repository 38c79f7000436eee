package unnamed;

import java.io.File;

/**
 * Keeps the set of files that are being posted, so the same file is not uploaded twice at once.
 */
public interface FileTracker {
    void addFile(File file);

    void removeFile(File file);

    default void track(File file) {
        addFile(file);
    }
}
