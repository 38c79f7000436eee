package unnamed;

/** The extension schema given to message schemas; the messages here declare no extensions. */
public final class ExtensionSupport {
}
