package unnamed;

/** Holder of the char-array pool shared by the text buffers. */
public final class PathExporter {
    public static final SharedPreferencesWrapper sharedPool = new SharedPreferencesWrapper();

    private PathExporter() {
    }
}
