/*
 * One shared map-entry schema with string keys and PreferenceValue message values.
 */
package unnamed;

public abstract class ProtoSchemas {
    public static final MapEntrySchema schema = new MapEntrySchema(FieldType.STRING, FieldType.MESSAGE, PreferenceValue.defaultInstance());
}
