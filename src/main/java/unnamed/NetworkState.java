package unnamed;

/** The device's connection at verification: METERED is cellular, CONNECTED any other live link. */
public enum NetworkState {
    CONNECTED,
    METERED,
    DISCONNECTED
}
