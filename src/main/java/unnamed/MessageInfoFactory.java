package unnamed;

/** Gives the message info of a generated lite class: what its default instance builds (action 3). */
public final class MessageInfoFactory {
    public final MessageSchema messageInfoFor(Class<?> cls) {
        if (!Message2.class.isAssignableFrom(cls)) {
            throw new IllegalArgumentException("Unsupported message type: " + cls.getName());
        }
        try {
            return (MessageSchema) Message2.getDefaultInstance(cls).dynamicMethod(3);
        } catch (Exception e) {
            throw new RuntimeException("Unable to get message info for " + cls.getName(), e);
        }
    }
}
