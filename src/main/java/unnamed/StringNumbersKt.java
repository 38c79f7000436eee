package unnamed;

import kotlin.text.StringsKt;

/**
 * Number parsing of the Kotlin standard library under another name: null where the text is no number.
 */
public final class StringNumbersKt {
    private StringNumbersKt() {
    }

    public static Long parseLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }

    public static Integer parseIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
