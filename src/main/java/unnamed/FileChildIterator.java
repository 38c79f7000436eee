/*
 * Walks a directory one level deep. The first nextFile call returns the root itself, later calls
 * return its direct children in listFiles order, and null marks the end.
 */
package unnamed;

import java.io.File;

public final class FileChildIterator extends FileSource {

    public boolean rootVisited;
    public File[] children;
    public int childIndex;

    @Override
    public final File nextFile() {
        if (!rootVisited) {
            rootVisited = true;
            return root;
        }

        File[] files = children;
        if (files != null && childIndex >= files.length) {
            return null;
        }

        // Children are listed once and cached. A null listing is not cached, so each later call
        // lists again.
        if (files == null) {
            files = root.listFiles();
            children = files;
            if (files == null || files.length == 0) {
                return null;
            }
        }

        File[] current = children;
        Preconditions.checkNotNull(current);
        int nextIndex = childIndex;
        childIndex = nextIndex + 1;
        return current[nextIndex];
    }

    public FileChildIterator(File file) {
        super(file);
    }
}
