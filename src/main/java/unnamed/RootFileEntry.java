package unnamed;

import java.io.File;

/** Walk state of a root that is a plain file: yields that file once. */
public final class RootFileEntry extends FileBase {
    public boolean visited;

    public RootFileEntry(File file) {
        super(file);
    }

    @Override
    public final File nextFile() {
        if (visited) {
            return null;
        }
        visited = true;
        return root;
    }
}
