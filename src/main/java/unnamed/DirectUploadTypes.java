package unnamed;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Auxiliary files (the bundle and the SDK debug log) that go straight to their upload handler,
 * without the network decision or text-only check of session files.
 */
public final class DirectUploadTypes {
    public static final Set<FileType> types = Collections.unmodifiableSet(EnumSet.of(FileType.BUNDLE, FileType.SDKLOGS));

    private DirectUploadTypes() {
    }
}
