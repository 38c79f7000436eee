/*
 * Schema for messages that carry extensions, where equality, hashing and size are computed only
 * from each message's unknown-field set, and reading ends in ClassCastException. The field mapper
 * is the entry point for unknown fields, the extension schema is null-checked before use, and the
 * default instance is the prototype for new messages.
 */
package unnamed;

public final class ExtensionAwareSchema implements SizeVisitor {
    public final ProtoMessageBase defaultInstance;
    public final ExtensionSupport extensionSchema;
    public final UnknownFieldsUtil fieldMapper;

    public ExtensionAwareSchema(UnknownFieldsUtil unknownFieldsUtil, ExtensionSupport extensionSupport, ProtoMessageBase protoMessageBase) {
        this.fieldMapper = unknownFieldsUtil;
        // getClass() acts as a null check, so a null extension support throws NullPointerException
        // here at construction rather than later.
        extensionSupport.getClass();
        this.extensionSchema = extensionSupport;
        this.defaultInstance = protoMessageBase;
    }

    @Override
    public final void readFrom(Object obj, CodedInput codedInput, ExtensionRegistry extensionRegistry) {
        this.fieldMapper.getClass();
        UnknownFieldsUtil.getUnknownFields(obj);
        this.extensionSchema.getClass();
        obj.getClass();
        throw new ClassCastException();
    }

    @Override
    public final void writeTo(Object obj, CodedOutput codedOutput) {
        this.extensionSchema.getClass();
        StringFormatter.fail(obj);
        throw null;
    }

    @Override
    public final boolean isEqual(Message2 message, Message2 message2) {
        this.fieldMapper.getClass();
        // Only unknown fields are compared, and hashOf hashes the same set, so equal messages
        // always get equal hashes.
        return message.unknownFields.equals(message2.unknownFields);
    }

    @Override
    public final int hashOf(Message2 message) {
        this.fieldMapper.getClass();
        return message.unknownFields.hashCode();
    }

    @Override
    public final int computeSize(Message2 message) {
        this.fieldMapper.getClass();
        UnknownFieldSet unknownFields = message.unknownFields;
        // sizeCache holds -1 until computed; any other value is returned as is, so the set must
        // not change after its size is cached.
        int i2 = unknownFields.sizeCache;
        if (i2 != -1) {
            return i2;
        }
        int i3 = 0;
        for (int i4 = 0; i4 < unknownFields.count; i4++) {
            int i5 = unknownFields.tags[i4];
            // Dropping the low three tag bits leaves the field number; for example, tag 42 gives
            // field 5.
            int i6 = i5 >>> 3;
            ByteString byteBlock = (ByteString) unknownFields.objects[i4];
            // Each entry adds twice the varint size of 1, the varint size of 2, the tag size of
            // its field number and the size of its bytes written as field 3; the total over all
            // entries is cached before returning.
            i3 = (CodedOutput.computeVarintSize(1) * 2) + CodedOutput.computeVarintSize(2) + CodedOutput.computeTagSize(i6) + i3 + CodedOutput.computeMessageSize(3, byteBlock);
        }
        unknownFields.sizeCache = i3;
        return i3;
    }

    @Override
    public final boolean isInitialized(Object obj) {
        this.extensionSchema.getClass();
        StringFormatter.fail(obj);
        throw null;
    }

    @Override
    public final void makeImmutable(Object obj) {
        this.fieldMapper.getClass();
        UnknownFieldSet unknownFields = ((Message2) obj).unknownFields;
        if (unknownFields.mutable) {
            unknownFields.mutable = false;
        }
        this.extensionSchema.getClass();
        StringFormatter.fail(obj);
        throw null;
    }

    @Override
    public final void mergeFrom(Object obj, Object obj2) {
        SchemaUtil.mergeUnknownFields(this.fieldMapper, obj, obj2);
    }

    @Override
    public final Message2 newInstance() {
        ProtoMessageBase defaultInstance = this.defaultInstance;
        // A default instance that is a Message2 yields a fresh mutable instance of the same
        // type.
        if (defaultInstance instanceof Message2) {
            return ((Message2) defaultInstance).newMutableInstance();
        }
        return ((MessageBuilder) ((Message2) defaultInstance).dynamicMethod(5)).build();
    }
}
