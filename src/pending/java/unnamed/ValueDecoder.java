package unnamed;

/** Where a serializer reads the values of an object from. */
public interface ValueDecoder {
    long decodeLong();
}
