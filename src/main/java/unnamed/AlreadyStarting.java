package unnamed;

/** The same session is already queued. */
public final class AlreadyStarting extends SessionRestartResult {
    public static final AlreadyStarting INSTANCE = new AlreadyStarting();

    private AlreadyStarting() {
    }

    @Override
    public String toString() {
        return "AlreadyStarting";
    }
}
