package unnamed;

/**
 * The same checks as {@link Preconditions} under another name.
 */
public final class KtUtils extends Preconditions {
    private KtUtils() {
    }
}
