package unnamed;

/** The schema of a message type: how its messages are read, written, compared, hashed and sized. */
public interface SizeVisitor {
    void readFrom(Object message, CodedInput input, ExtensionRegistry extensionRegistry);

    void writeTo(Object message, CodedOutput writer);

    boolean isEqual(Message2 message, Message2 other);

    int hashOf(Message2 message);

    int computeSize(Message2 message);

    boolean isInitialized(Object message);

    void makeImmutable(Object message);

    void mergeFrom(Object message, Object other);

    Message2 newInstance();
}
