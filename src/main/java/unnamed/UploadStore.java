package unnamed;

/**
 * The transport runtime's event store as the upload job uses it (SerialExecutor): it prunes the
 * events too old to send.
 */
public interface UploadStore {
    int cleanUp();
}
