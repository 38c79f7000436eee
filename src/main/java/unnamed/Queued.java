package unnamed;

/** Another session holds the lifecycle; this one is queued until it is released. */
public final class Queued extends SessionRestartResult {
    public static final Queued INSTANCE = new Queued();

    private Queued() {
    }

    @Override
    public String toString() {
        return "Queued";
    }
}
