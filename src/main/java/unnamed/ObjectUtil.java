package unnamed;

/**
 * The same checks as {@link Preconditions} under another name.
 */
public final class ObjectUtil extends Preconditions {
    private ObjectUtil() {
    }
}
