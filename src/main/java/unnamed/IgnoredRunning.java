package unnamed;

/** A session is already running; the request is ignored. */
public final class IgnoredRunning extends SessionRestartResult {
    public static final IgnoredRunning INSTANCE = new IgnoredRunning();

    private IgnoredRunning() {
    }

    @Override
    public String toString() {
        return "IgnoredRunning";
    }
}
