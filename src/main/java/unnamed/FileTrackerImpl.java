/*
 * Tracks absolute file paths in a concurrent set that addFile, removeFile and release update,
 * alongside a copy-on-write list that records each added path once, in first-added order.
 */
package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FileTrackerImpl implements FileTracker {
    public static final LazyValue cachedScope = SdkHelpers.newLazyValue(ServiceFactory.FILE_TRACKER_FACTORY);
    public final Set<String> filePaths;

    public FileTrackerImpl() {
        // Thread-safe set
        filePaths = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    }
    public final CopyOnWriteArrayList<String> pathOrder = new CopyOnWriteArrayList();

    @Override
    public void addFile(File file) {
        String path = file.getAbsolutePath();
        filePaths.add(path);
        // The contains check keeps pathOrder free of duplicates; removeFile and release only
        // remove from filePaths, so a path stays in pathOrder after removal.
        if (!pathOrder.contains(path)) {
            pathOrder.add(path);
        }
    }

    @Override public void removeFile(File file) {
        filePaths.remove(file.getAbsolutePath());
    }

    /** Called when an upload of the file has ended: the file is no longer being posted. */
    public void release(File file) {
        removeFile(file);
    }
}
