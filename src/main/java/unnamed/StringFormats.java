package unnamed;

/**
 * String building helpers of generated toString and error-text code, under another name.
 */
public final class StringFormats {
    private StringFormats() {
    }

    // Appends the last field and the closing text, then gives the whole string.
    public static String appendClosing(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String surround(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
