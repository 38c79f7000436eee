/*
 * Four fixed outcomes whose ordinals follow the declaration order.
 */
package unnamed;

public enum StorageOutcome {
    RECORDED,
    ALREADY_CANCELLED,
    LOCAL_ONLY,
    NO_FOLDER
}
