package unnamed;

/**
 * The same string helpers as {@link StringUtils}, under another name.
 */
public final class TextUtil {
    private TextUtil() {
    }

    public static CharSequence trim(CharSequence text) {
        return StringUtils.trim(text);
    }

    public static boolean isBlank(CharSequence text) {
        return StringUtils.isBlank(text);
    }

    // Appends the value to the text and gives the whole string.
    public static String appendTo(Object value, StringBuilder sb) {
        sb.append(value);
        return sb.toString();
    }
}
