/*
 * Holds one shared precompiled pattern that splits text into its first sentence and the rest.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class SentenceMatcher {
    public static final SafeRegex SENTENCE_SPLITTER;

    static {
        // Flag 32 is Pattern.DOTALL, so . also matches newlines. The lazy first group ends at the
        // first '.' or danda followed by whitespace; for example, "Hi. How are you" gives "Hi" and
        // "How are you".
        Pattern compile = Pattern.compile("^(.+?)[.\u0964]\\s+(.+)$", 32);
        Preconditions.checkNotNullExpressionValue(compile, "compile(...)");
        SENTENCE_SPLITTER = new SafeRegex(compile);
    }
}
