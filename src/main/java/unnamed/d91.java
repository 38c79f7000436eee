package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Leftover short name of the Kotlin string helpers used by BridgeHelper and
 * BackgroundTaskCoroutine; each member hands on to kotlin.text.
 */
public final class d91 {
    private d91() {
    }

    /** Splits text at every occurrence of the delimiter. */
    public static List<String> o0(CharSequence text, String delimiter) {
        return StringsKt.split(text, new String[]{delimiter}, false, 0);
    }

    /** The text without leading and trailing whitespace. */
    public static String u0(String text) {
        return StringsKt.trim((CharSequence) text).toString();
    }

    /** True when the text is empty or only whitespace. */
    public static boolean i0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** The first n characters of the text (all of it when shorter). */
    public static String t0(int n, String text) {
        return StringsKt.take(text, n);
    }
}
