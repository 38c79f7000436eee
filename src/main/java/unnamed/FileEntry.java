package unnamed;

import java.io.File;

/** Bottom-up walk of one directory: each direct child first, then the directory itself. */
public final class FileEntry extends FileSource {
    public boolean rootVisited;
    public File[] children;
    public int childIndex;
    public boolean failed;

    public FileEntry(File dir) {
        super(dir);
    }

    @Override
    public final File nextFile() {
        if (!failed && children == null) {
            children = root.listFiles();
            if (children == null) {
                failed = true;
            }
        }
        if (children != null && childIndex < children.length) {
            return children[childIndex++];
        }
        if (!rootVisited) {
            rootVisited = true;
            return root;
        }
        return null;
    }
}
