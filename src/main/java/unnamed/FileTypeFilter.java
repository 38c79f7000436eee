package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks files of a session folder by kind. Kinds 2 and 4 pick the ".tmp" files that an
 * interrupted write-then-rename (Base64Codec.publishDataArtifact, AppHelper) leaves behind.
 */
public final class FileTypeFilter implements FileFilter {
    public final int kind;

    public FileTypeFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        switch (kind) {
            case 2:
            case 4:
            default:
                return file.isFile() && file.getName().endsWith(".tmp");
        }
    }
}
