package unnamed;

/** The lifecycle moved to Verifying for this session; it may go on to verification. */
public final class Accepted extends SessionRestartResult {
    public static final Accepted INSTANCE = new Accepted();

    private Accepted() {
    }

    @Override
    public String toString() {
        return "Accepted";
    }
}
