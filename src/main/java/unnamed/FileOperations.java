package unnamed;

/**
 * The file-operations dependency handed to FileUploader (fileOps and cacheFileOps). Callers only
 * construct kind 0, whose instances carry no state beyond the kind.
 */
public final class FileOperations {
    public final int kind;

    public FileOperations(int kind) {
        this.kind = kind;
    }
}
