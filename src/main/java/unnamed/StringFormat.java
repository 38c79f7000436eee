package unnamed;

/**
 * String building helpers of generated toString and log-message code, under another name.
 */
public final class StringFormat {
    private StringFormat() {
    }

    // Appends the last field and the closing text, then gives the whole string.
    public static String appendAndClose(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String finish(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    public static String concat(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    public static String wrap(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    public static String withPrefix(String prefix, Object value) {
        return prefix + value;
    }

    public static String withSuffix(Object value, String suffix) {
        return value + suffix;
    }
}
