package unnamed;

/** Where a serializer writes the values of an object. */
public interface ValueEncoder {
    void encodeLong(long value);

    void encodeNull();

    /** Announces that a non-null value follows. */
    void encodeNotNullMark();
}
