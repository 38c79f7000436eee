package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the generated lite messages. A generated class answers dynamicMethod for its actions
 * (counted from 1: 1 memoized is-initialized, 2 set it, 3 message info, 4 new mutable instance,
 * 5 new builder, 6 default instance, 7 parser); reading, writing, sizing, comparing and freezing go
 * through the schema of the class from SchemaRegistry.
 */
public abstract class Message2 extends SizedMessage {
    /** The default instance of each generated class, registered by its static initializer. */
    private static final ConcurrentHashMap<Class<?>, Message2> defaultInstanceMap = new ConcurrentHashMap<>();

    public UnknownFieldSet unknownFields = UnknownFieldSet.EMPTY;
    public int memoizedSerializedSize = -1;

    public abstract Object dynamicMethod(int action);

    public static void registerDefaultInstance(Class<?> cls, Message2 defaultInstance) {
        defaultInstance.markImmutable();
        defaultInstanceMap.put(cls, defaultInstance);
    }

    /** The registered default instance of cls; its class is initialized first when needed. */
    public static Message2 getDefaultInstance(Class<?> cls) {
        Message2 instance = defaultInstanceMap.get(cls);
        if (instance == null) {
            try {
                Class.forName(cls.getName(), true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
            instance = defaultInstanceMap.get(cls);
        }
        if (instance == null) {
            throw new IllegalStateException("No default instance registered for " + cls.getName());
        }
        return instance;
    }

    public final boolean isMutable() {
        return this.mutable;
    }

    /** Marks this message frozen; its fields were frozen by the schema before. */
    public final void makeImmutable() {
        markImmutable();
    }

    public final Message2 newMutableInstance() {
        return (Message2) dynamicMethod(4);
    }

    public final AbstractMessageBuilder createBuilder() {
        return (AbstractMessageBuilder) dynamicMethod(5);
    }

    /** A builder that starts from a copy of this message. */
    public final AbstractMessageBuilder toBuilder() {
        AbstractMessageBuilder builder = createBuilder();
        builder.copyOnWrite();
        AbstractMessageBuilder.mergeFrom(builder.instance, this);
        return builder;
    }

    /**
     * Whether the required fields of message are set. The generated class may have the answer
     * memoized (action 1 gives 1 or 0); otherwise its schema decides.
     */
    public static boolean isInitialized(Message2 message, boolean shouldMemoize) {
        byte memoized = ((Byte) message.dynamicMethod(1)).byteValue();
        if (memoized == 1) {
            return true;
        }
        if (memoized == 0) {
            return false;
        }
        return SchemaRegistry.INSTANCE.schemaFor(message.getClass()).isInitialized(message);
    }

    @Override
    public int computeSize(SizeVisitor visitor) {
        SizeVisitor schema = visitor != null ? visitor : SchemaRegistry.INSTANCE.schemaFor(getClass());
        if (this.mutable) {
            return schema.computeSize(this);
        }
        if (this.memoizedSerializedSize == -1) {
            this.memoizedSerializedSize = schema.computeSize(this);
        }
        return this.memoizedSerializedSize;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        try {
            SchemaRegistry.INSTANCE.schemaFor(getClass()).writeTo(this, output);
        } catch (RuntimeException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
    }

    public final byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            CodedOutput output = new CodedOutput(bytes, 4096);
            writeTo(output);
            output.flush();
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
        return bytes.toByteArray();
    }

    /** Reads a message of the default instance's type without checking its required fields. */
    public static Message2 parsePartialFrom(Message2 defaultInstance, ByteString data, ExtensionRegistry extensionRegistry)
            throws InvalidProtocolBufferException {
        byte[] bytes = data.toByteArray();
        return parsePartialFrom(defaultInstance, bytes, extensionRegistry);
    }

    public static Message2 parseFrom(Message2 defaultInstance, ByteString data, ExtensionRegistry extensionRegistry)
            throws InvalidProtocolBufferException {
        return checkMessageInitialized(parsePartialFrom(defaultInstance, data, extensionRegistry));
    }

    public static Message2 parseFrom(Message2 defaultInstance, InputStream input) throws InvalidProtocolBufferException {
        byte[] bytes;
        try {
            bytes = input.readAllBytes();
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
        return checkMessageInitialized(parsePartialFrom(defaultInstance, bytes, null));
    }

    private static Message2 parsePartialFrom(Message2 defaultInstance, byte[] bytes, ExtensionRegistry extensionRegistry)
            throws InvalidProtocolBufferException {
        Message2 message = defaultInstance.newMutableInstance();
        SizeVisitor schema = SchemaRegistry.INSTANCE.schemaFor(message.getClass());
        try {
            schema.readFrom(message, new CodedInput(bytes, 0, bytes.length), extensionRegistry);
        } catch (UninitializedException e) {
            throw e.asInvalidProtocolBufferException();
        } catch (RuntimeException e) {
            if (e.getCause() instanceof InvalidProtocolBufferException) {
                throw (InvalidProtocolBufferException) e.getCause();
            }
            throw e;
        }
        schema.makeImmutable(message);
        message.makeImmutable();
        return message;
    }

    private static Message2 checkMessageInitialized(Message2 message) throws InvalidProtocolBufferException {
        if (message != null && !isInitialized(message, true)) {
            throw new UninitializedException().asInvalidProtocolBufferException();
        }
        return message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        return SchemaRegistry.INSTANCE.schemaFor(getClass()).isEqual(this, (Message2) other);
    }

    @Override
    public int hashCode() {
        if (this.mutable) {
            return SchemaRegistry.INSTANCE.schemaFor(getClass()).hashOf(this);
        }
        if (this.memoizedHashCode == 0) {
            this.memoizedHashCode = SchemaRegistry.INSTANCE.schemaFor(getClass()).hashOf(this);
        }
        return this.memoizedHashCode;
    }
}
