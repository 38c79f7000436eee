package unnamed;

/** The extensions known when a message is parsed; messages here use none. */
public final class ExtensionRegistry {
}
