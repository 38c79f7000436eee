package unnamed;

/** The repeated-field schemas of the lite runtime and, when it is loaded, the full one. */
public final class ListFieldHandlers {
    public static final ListSchema lite = new RepeatedListSchemaHelper();
    public static final ListSchema full = SchemaUtil.generatedMessageClass == null ? null : new RepeatedListSchemaHelper();
}
