package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Names of the upload sections in the "s3" object of the verify answer, one per file type and in the
 * order of FileType (see FileUploader.detectFileType): each holds the presigned form for that type.
 */
public final class UploadParts {
    public static final ArrayList NAMES = new ArrayList(Arrays.asList("video", "data", "icon", "bundle", "sdklogs"));

    private UploadParts() {
    }
}
