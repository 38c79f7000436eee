package unnamed;

/** The schema of a message type: how its messages are read, written, compared, hashed and sized. */
public interface SizeVisitor {
    void readFrom(Object message, CodedInput input, ExtensionRegistry extensionRegistry);

    void writeTo(Object message, OcclusionRulesRepository writer);

    boolean isEqual(ProtoMessage message, ProtoMessage other);

    int hashOf(ProtoMessage message);

    int computeSize(ProtoMessage message);

    boolean isInitialized(Object message);

    void makeImmutable(Object message);

    void mergeFrom(Object message, Object other);

    ProtoMessage newInstance();
}
