package unnamed;

/** The extensions known when a message is parsed; messages here use none. */
public final class ExtensionRegistry {
    private static final ExtensionRegistry EMPTY = new ExtensionRegistry();

    /** The registry that knows no extensions. */
    public static ExtensionRegistry empty() {
        return EMPTY;
    }
}
