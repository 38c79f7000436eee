package unnamed;

/** Where a serializer writes the values of an object. */
public interface ValueEncoder {
    void encodeLong(long value);
}
