package unnamed;

import java.util.List;

/**
 * The same string helpers as {@link StringUtils}, under another name.
 */
public final class StringSplitter {
    private StringSplitter() {
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return StringUtils.isBlank(text);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringUtils.contains(text, other, ignoreCase);
    }

    public static int indexOf(CharSequence text, char c, int startIndex, int mask) {
        return StringUtils.indexOf(text, c, startIndex, mask);
    }

    public static List split(CharSequence text, char[] delimiters) {
        return StringUtils.split(text, delimiters);
    }
}
