package unnamed;

/**
 * The kind of a file in a session folder, as CaptureUtils.detectFileType tells it from the file
 * name. Kinds with a fixed file name recognise that name themselves; the others are found by
 * detectFileType's name rules.
 */
public enum ArtifactKind {
    DATA(null),
    VIDEO(null),
    BUNDLE("bundle.zip"),
    DEBUG_LOG("UXCamDebugLog.log"),
    ICON(null);

    /** The fixed file name of this kind, or null when files of this kind are named freely. */
    public final String fileName;

    ArtifactKind(String fileName) {
        this.fileName = fileName;
    }

    public final boolean matches(String name) {
        return this.fileName != null && this.fileName.equals(name);
    }
}
