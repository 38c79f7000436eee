package unnamed;

/** How map fields are merged: lite for the lite runtime, full when that runtime is loaded. */
public final class MapFieldHandlers {
    public static final MapFieldHandlers lite = new MapFieldHandlers();
    public static final MapFieldHandlers full = SchemaUtil.generatedMessageClass == null ? null : new MapFieldHandlers();

    /** The entries of source put into target, copied first when target is frozen. */
    public final Object mergeFrom(Object target, Object source) {
        return MapHelper.mergeInto(target, source);
    }
}
