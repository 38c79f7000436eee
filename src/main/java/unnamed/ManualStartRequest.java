package unnamed;

/**
 * A request for a new session in place of the current one (a restart).
 */
public final class ManualStartRequest extends SessionRequest {
    /** Single shared instance; it has no state. */
    public static final ManualStartRequest INSTANCE = new ManualStartRequest();

    private ManualStartRequest() {
    }

    @Override
    public String toString() {
        return "ManualStartRequest";
    }
}
