package unnamed;

import java.io.File;

/** The walk state of a directory; the order of the directory and its children is up to the subclass. */
public abstract class FileSource extends FileBase {
    public FileSource(File dir) {
        super(dir);
    }
}
