package unnamed;

/**
 * The same checks as {@link Preconditions} under another name, with the few extra names its callers use.
 */
public class Checks extends Preconditions {
    private Checks() {
    }

    public Checks(int kind) {
        super(kind);
    }

    public static void requireParameter(Object value, String paramName) {
        checkNotNullParameter(value, paramName);
    }

    public static void requireValue(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    public static String traceLabel(String label) {
        return traceSectionLabel(label);
    }

    // Android's socket close can fail with an AssertionError from getsockname; that one is harmless.
    public static boolean isIgnorable(AssertionError error) {
        if (error.getCause() != null) {
            return false;
        }
        String message = error.getMessage();
        return message != null && message.contains("getsockname failed");
    }
}
