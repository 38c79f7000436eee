package unnamed;

/**
 * Why an upload did not succeed: a server (5xx) or client (4xx) answer, a skip by the upload
 * policy, or a missing upload config.
 */
public enum ResultStatus {
    SERVER,
    CLIENT,
    SKIPPED,
    CONFIG
}
