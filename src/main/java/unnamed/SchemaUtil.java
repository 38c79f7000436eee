package unnamed;

/**
 * Shared pieces of the schemas: the unknown-field schemas and the generated base class of the full
 * runtime, which is null when the full runtime is not on the class path (then the full-runtime
 * schemas are null too, and only lite messages have schemas).
 */
public final class SchemaUtil {
    public static final Class<?> generatedMessageClass = findClass("com.google.protobuf.GeneratedMessageV3");
    public static final UnknownFieldsUtil liteUnknownFieldSchema = new UnknownFieldsUtil();
    public static final UnknownFieldsUtil proto2UnknownFieldSchema = generatedMessageClass == null ? null : new UnknownFieldsUtil();
    public static final UnknownFieldsUtil proto3UnknownFieldSchema = generatedMessageClass == null ? null : new UnknownFieldsUtil();

    private static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    /** Adds the unknown fields of other after those of message, in a new set on message. */
    public static void mergeUnknownFields(UnknownFieldsUtil schema, Object message, Object other) {
        UnknownFieldSet source = ((Message2) other).unknownFields;
        if (source.count == 0) {
            return;
        }
        Message2 target = (Message2) message;
        UnknownFieldSet existing = target.unknownFields;
        UnknownFieldSet merged = UnknownFieldSet.newInstance();
        for (int i = 0; i < existing.count; i++) {
            merged.addField(existing.tags[i], existing.objects[i]);
        }
        for (int i = 0; i < source.count; i++) {
            merged.addField(source.tags[i], source.objects[i]);
        }
        target.unknownFields = merged;
    }
}
