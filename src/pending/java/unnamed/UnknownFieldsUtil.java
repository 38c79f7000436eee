package unnamed;

public final class UnknownFieldsUtil {
    public static UnknownFieldStore getUnknownFields(Object message) {
        LiteMessage liteMessage = (LiteMessage) message;
        UnknownFieldStore unknownFields = liteMessage.unknownFields;
        // The shared default instance is replaced by a fresh mutable store.
        if (unknownFields == UnknownFieldStore.DEFAULT) {
            // The fresh store starts with room for 8 entries and is mutable, so later writes never
            // touch DEFAULT.
            unknownFields = new UnknownFieldStore(0, new int[8], new Object[8], true);
            liteMessage.unknownFields = unknownFields;
        }
        return unknownFields;
    }

    public static boolean parseUnknownField(int depth, FieldReader reader, Object target) throws StringByteBase {
        CodedInput input = (CodedInput) reader.input;

        int tagFieldNumber = reader.tag;
        // A tag packs the field number above three wire type bits: tag 26 gives field 3 with wire
        // type 2.
        int fieldNumber = tagFieldNumber >>> 3;
        int wireType = tagFieldNumber & 7;

        switch (wireType) {
            case 0:
                reader.requireWireType(0);
                long v = input.readVarint64();
                ((UnknownFieldStore) target).storeField(fieldNumber << 3, v);
                return true;
            case 1:
                reader.requireWireType(1);
                long vb = input.readFixed64();
                ((UnknownFieldStore) target).storeField(fieldNumber << 3 | 1, vb);
                return true;
            case 2:
                ByteData ps = reader.readBytes();
                ((UnknownFieldStore) target).storeField(fieldNumber << 3 | 2, ps);
                return true;
            case 3:
                UnknownFieldStore group = new UnknownFieldStore(0, new int[8], new Object[8], true);
                int startTag = fieldNumber << 3;
                int endTag = startTag | 4;
                int nextDepth = depth + 1;
                // Each group nesting adds one level; the hundredth level throws rather than
                // recursing further.
                if (nextDepth >= 100) {
                    throw new StringByteBase("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                }

                // Fields are read into the group until input ends or a nested call returns false
                // on an end-group tag.
                while (reader.readFieldNumber() != Integer.MAX_VALUE) {
                    if (!parseUnknownField(nextDepth, reader, group)) {
                        break;
                    }
                }

                // The group must close with the end tag of its own field number; reaching the end
                // of input without one also fails here.
                if (endTag != reader.tag) {
                    throw new StringByteBase("Protocol message end-group tag did not match expected tag.");
                } else {
                    // The finished group is frozen before being stored, so it can no longer be
                    // written to.
                    if (group.isMutable) {
                        group.isMutable = false;
                    }

                    ((UnknownFieldStore) target).storeField(startTag | 3, group);

                    return true;
                }
            // An end-group tag stops the caller's loop; the matching check happens in the caller.
            case 4:
                return false;
            case 5:
                reader.requireWireType(5);
                int value = input.readFixed32();
                ((UnknownFieldStore) target).storeField(fieldNumber << 3 | 5, value);

                return true;
            default:
                throw StringByteBase.invalidWireType();
        }
    }
}
