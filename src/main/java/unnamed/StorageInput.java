package unnamed;

/**
 * Input handed to a data storage operation (DataStorageFunction selector 0).
 */
public interface StorageInput {
}
