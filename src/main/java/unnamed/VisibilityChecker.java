package unnamed;

/**
 * Receiver of FrameLockFunction's visibility check: enabled holds the result of the last check.
 */
public final class VisibilityChecker {
    public volatile boolean enabled;
}
