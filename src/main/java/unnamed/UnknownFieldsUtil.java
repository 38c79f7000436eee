/*
 * Reads protocol-buffer fields that a message's schema does not know into a store of unknown
 * fields. getUnknownFields replaces a message's shared empty store with a new mutable one before
 * returning it. parseUnknownField decodes the current tag by wire type, stores the value under a
 * rebuilt tag, and recurses into groups. It returns false only at an end-group tag, so the
 * caller's loop can stop.
 */
package unnamed;

public final class UnknownFieldsUtil {
    public static UnknownFieldSet getUnknownFields(Object message) {
        Message2 liteMessage = (Message2) message;
        UnknownFieldSet unknownFields = liteMessage.unknownFields;
        // The shared default instance is replaced by a fresh mutable store.
        if (unknownFields == UnknownFieldSet.EMPTY) {
            unknownFields = new UnknownFieldSet(0, new int[8], new Object[8], true);
            liteMessage.unknownFields = unknownFields;
        }
        return unknownFields;
    }

    public static boolean parseUnknownField(int depth, InputReader reader, Object target) throws InvalidProtocolBufferException {
        CodedInput input = (CodedInput) reader.input;

        int tagFieldNumber = reader.tag;
        // A tag holds the field number above three wire-type bits; for example, tag 42 is field 5
        // with wire type 2.
        int fieldNumber = tagFieldNumber >>> 3;
        int wireType = tagFieldNumber & 7;

        switch (wireType) {
            case 0:
                reader.checkLastTagWas(0);
                // The varint is stored under the field number shifted left by three, which is wire
                // type 0.
                long v = input.readVarint64();
                ((UnknownFieldSet) target).addField(fieldNumber << 3, v);
                return true;
            case 1:
                reader.checkLastTagWas(1);
                long vb = input.readFixed64();
                ((UnknownFieldSet) target).addField(fieldNumber << 3 | 1, vb);
                return true;
            case 2:
                ByteString ps = reader.readBytes();
                ((UnknownFieldSet) target).addField(fieldNumber << 3 | 2, ps);
                return true;
            case 3:
                // A group collects its nested fields into its own store. Nesting stops at a depth
                // of 100, which throws.
                UnknownFieldSet group = new UnknownFieldSet(0, new int[8], new Object[8], true);
                int startTag = fieldNumber << 3;
                int endTag = startTag | 4;
                int nextDepth = depth + 1;
                if (nextDepth >= 100) {
                    throw InvalidProtocolBufferException.recursionLimitExceeded();
                }

                // Nested fields are read until the stream ends or a nested call returns false at
                // an end-group tag.
                while (reader.readTag() != Integer.MAX_VALUE) {
                    if (!parseUnknownField(nextDepth, reader, group)) {
                        break;
                    }
                }

                // The last tag read must be this field's end-group tag (field 5 needs tag 44); any
                // other tag throws.
                if (endTag != reader.tag) {
                    throw new InvalidProtocolBufferException("Protocol message end-group tag did not match expected tag.");
                } else {
                    // The finished group is frozen and then stored in the parent under wire type
                    // 3.
                    if (group.mutable) {
                        group.mutable = false;
                    }

                    ((UnknownFieldSet) target).addField(startTag | 3, group);

                    return true;
                }
            case 4:
                // End-group tags are not stored; returning false tells the enclosing loop to stop.
                return false;
            case 5:
                reader.checkLastTagWas(5);
                int value = input.readFixed32();
                ((UnknownFieldSet) target).addField(fieldNumber << 3 | 5, value);

                return true;
            default:
                // Wire types 6 and 7 have no branch and throw.
                throw InvalidProtocolBufferException.invalidWireType();
        }
    }
}
