package unnamed;

import java.io.File;
import java.util.Iterator;
import kotlin.io.FileWalkDirection;
import kotlin.sequences.Sequence;

/** A walk over the file tree under root, in the given direction. */
public final class FileWalkConfig implements Sequence {
    public final File root;
    public final FileWalkDirection mode;

    public FileWalkConfig(File root, FileWalkDirection mode) {
        this.root = root;
        this.mode = mode;
    }

    @Override
    public final Iterator iterator() {
        return new FileTreeIterator(this);
    }
}
