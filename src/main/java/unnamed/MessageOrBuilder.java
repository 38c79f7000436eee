package unnamed;

/** A message or its builder: either can give the default instance of its message type. */
public interface MessageOrBuilder {
    Message2 getDefaultInstanceForType();
}
