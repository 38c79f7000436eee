package unnamed;

/** Status of a key in a keyset. */
public enum PayloadStatus {
    UNKNOWN_STATUS,
    ENABLED,
    DISABLED,
    DESTROYED
}
