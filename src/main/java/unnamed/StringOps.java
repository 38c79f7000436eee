package unnamed;

import kotlin.text.StringsKt;

/**
 * String helpers of the Kotlin standard library under another name; each hands on to kotlin.text.StringsKt.
 */
public final class StringOps {
    private StringOps() {
    }

    // Replaces every occurrence of oldValue.
    public static String replace(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    // Whether the text holds other at the given offset.
    public static boolean regionMatches(String text, String other, int offset, boolean ignoreCase) {
        return StringsKt.startsWith(text, other, offset, ignoreCase);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean textEquals(String first, String second) {
        return StringsKt.equals(first, second, false);
    }
}
