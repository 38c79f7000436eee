package unnamed;

import java.io.File;

/** One level of a file tree walk: hands out the files under root one at a time, then null. */
public abstract class FileBase {
    public final File root;

    public FileBase(File root) {
        this.root = root;
    }

    public abstract File nextFile();
}
