package unnamed;

/**
 * Server environment a session reports to.
 */
public enum SessionEnvironment {
    PRODUCTION
}
