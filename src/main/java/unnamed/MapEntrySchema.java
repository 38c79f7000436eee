package unnamed;

/** A map field's entry: key type, value type and the value's default (field 1 key, field 2 value). */
public final class MapEntrySchema {
    public final FieldType keyType;
    public final FieldType valueType;
    public final Object defaultValue;

    public MapEntrySchema(FieldType keyType, FieldType valueType, Object defaultValue) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
    }
}
