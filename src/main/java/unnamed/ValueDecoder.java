package unnamed;

/** Where a serializer reads the values of an object from. */
public interface ValueDecoder {
    long decodeLong();

    /** False when the next value is null. */
    boolean decodeNotNullMark();

    /** Reads the null that decodeNotNullMark announced. */
    Object decodeNull();
}
