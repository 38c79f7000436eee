package unnamed;

/**
 * Ends a data class's toString: appends the last value and the closing character, and returns the
 * text.
 */
public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    public static String appendAndClose(StringBuilder sb, long value, char close) {
        sb.append(value);
        sb.append(close);
        return sb.toString();
    }

    public static String appendAndClose(StringBuilder sb, boolean value, char close) {
        sb.append(value);
        sb.append(close);
        return sb.toString();
    }

    public static String appendAndBuild(StringBuilder sb, long value, char close) {
        return appendAndClose(sb, value, close);
    }
}
