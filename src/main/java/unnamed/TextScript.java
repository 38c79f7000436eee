/*
 * Fixed list of writing scripts, with an entries list built once from values().
 */
package unnamed;

public enum TextScript {
    LATIN,
    CHINESE,
    DEVANAGARI,
    JAPANESE,
    KOREAN;

    private static final ExtendedList $ENTRIES = AppHelper.enumEntries(values());

    public static ExtendedList getEntries() {
        return $ENTRIES;
    }
}
