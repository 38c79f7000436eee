package unnamed;

/**
 * The same checks as {@link Preconditions} under another name.
 */
public final class NullChecks extends Preconditions {
    private NullChecks() {
    }

    public static void checkNotNullParam(Object value, String paramName) {
        checkNotNullParameter(value, paramName);
    }
}
