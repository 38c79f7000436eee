package unnamed;

/**
 * Writes a value to an encoder and reads it back from a decoder, as its descriptor describes
 * (kotlinx.serialization's KSerializer under another name).
 */
public interface ValueSerializer {
    ClassDescriptor getDescriptor();

    void serialize(ValueEncoder encoder, Object value);

    Object deserialize(ValueDecoder decoder);
}
