/*
 * Serializable holder of one compiled Pattern, offering replace-all and printing of the source
 * pattern.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class SafeRegex implements Serializable {
    public final Pattern pattern;

    public SafeRegex(Pattern pattern) {
        this.pattern = pattern;
    }

    /**
     * Compiling here means an invalid expression throws PatternSyntaxException at construction,
     * not at first use.
     */
    public SafeRegex(String str) {
        Pattern patternCompile = Pattern.compile(str);
        Preconditions.checkNotNullExpressionValue(patternCompile, "compile(...)");
        this.pattern = patternCompile;
    }

    /**
     * Uses Matcher.replaceAll, so the replacement treats $ group references and backslash escapes
     * specially rather than literally.
     */
    public final String replace(String str, String str2) {
        Preconditions.checkNotNullParameter(str, "input");
        String strReplaceAll = this.pattern.matcher(str).replaceAll(str2);
        Preconditions.checkNotNullExpressionValue(strReplaceAll, "replaceAll(...)");
        return strReplaceAll;
    }

    public final String toString() {
        String string = this.pattern.toString();
        Preconditions.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }
}
