package unnamed;

/** The extension schema of the lite runtime; fullHandler is null unless the full runtime is loaded. */
public final class ExtensionHandlers {
    public static final ExtensionSupport liteHandler = new ExtensionSupport();
    public static final ExtensionSupport fullHandler = SchemaUtil.generatedMessageClass == null ? null : new ExtensionSupport();
}
