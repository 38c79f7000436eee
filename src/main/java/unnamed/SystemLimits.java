package unnamed;

/** Figures of the machine that size the dispatcher pools. */
public final class SystemLimits {
    public static final int availableProcessors = Runtime.getRuntime().availableProcessors();

    private SystemLimits() {
    }
}
