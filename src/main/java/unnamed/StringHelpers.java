package unnamed;

/**
 * String helpers used by the recording SDK: building toString texts and shortening keys for logs.
 */
public final class StringHelpers {
    private StringHelpers() {
    }

    /** Appends the last value and the closing character, and returns the finished text. */
    public static String finish(StringBuilder sb, Object value, char close) {
        sb.append(value);
        sb.append(close);
        return sb.toString();
    }

    /** The first count characters of text, or all of it when shorter (Kotlin's String.take). */
    public static String takeFirst(int count, String text) {
        return kotlin.text.StringsKt.take(text, count);
    }
}
