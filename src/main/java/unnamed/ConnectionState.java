package unnamed;

/**
 * How a verified session reached the server. NETWORK_ERROR marks an offline session: the verify
 * answer carried no server session id, so the session keeps its files locally.
 */
public enum ConnectionState {
    NETWORK_ERROR
}
