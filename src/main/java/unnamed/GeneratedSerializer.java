package unnamed;

/**
 * A serializer that the serialization plugin generates for a class: it also gives the serializers
 * of the class's elements and of its type parameters (kotlinx.serialization's GeneratedSerializer).
 */
public interface GeneratedSerializer extends ValueSerializer {
    ValueSerializer[] childSerializers();

    ValueSerializer[] typeParametersSerializers();
}
