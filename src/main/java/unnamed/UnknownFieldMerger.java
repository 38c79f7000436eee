package unnamed;

/**
 * Reads unparsed fields into a message's unknown field set.
 */
public final class UnknownFieldMerger {

    /** Returns the message's unknown fields, replacing the shared empty set with a new one. */
    public static UnknownFieldSet getMutableUnknownFields(Object message) {
      // The shared EMPTY set must not be written to, so it is swapped for a fresh set on this
      // message before being returned.
      Message2 msg = (Message2) message;
      UnknownFieldSet unknownFields = msg.unknownFields;
      if (unknownFields == UnknownFieldSet.EMPTY) {
        unknownFields = UnknownFieldSet.newInstance();
        msg.unknownFields = unknownFields;
      }
      return unknownFields;
    }

    /**
     * Read a single field from {@code input} and merge it into {@code unknownFields}.
     * Returns {@code true} unless the tag is an end-group tag. depth counts the groups around this
     * field; the hundredth level throws, as UnknownFieldsUtil does.
     */
    public static boolean parseUnknownField(Object unknownFields, InputReader input, int depth) {
      try {
        int tag = input.tag;
        CodedInput stream = (CodedInput) input.input;
        // For example, tag 26 gives field number 26 >>> 3 = 3 and wire type 26 & 7 = 2, which is
        // length-delimited.
        int fieldNumber = tag >>> 3;
        // The low three bits of the tag hold the wire type
        switch (tag & 7) {
          case 0:
            input.checkLastTagWas(0);
            ((UnknownFieldSet) unknownFields).addField(fieldNumber << 3, stream.readVarint64());
            return true;
          case 1:
            input.checkLastTagWas(1);
            ((UnknownFieldSet) unknownFields).addField(fieldNumber << 3 | 1, stream.readFixed64());
            return true;
          case 2:
            ByteString value = input.readBytes();
            ((UnknownFieldSet) unknownFields).addField(fieldNumber << 3 | 2, value);
            return true;
          case 3:
            {
              UnknownFieldSet subFields = UnknownFieldSet.newInstance();
              // A group must close with its own end-group tag. For example, field 3 expects 3 << 3
              // | 4 = 28.
              int endtag = fieldNumber << 3 | 4;
              if (depth + 1 >= 100) {
                throw InvalidProtocolBufferException.recursionLimitExceeded();
              }
              // readTag returns Integer.MAX_VALUE at end of input. A nested end-group tag returns
              // false and stops the loop, leaving input.tag for the check below.
              while (input.readTag() != Integer.MAX_VALUE) {
                if (!parseUnknownField(subFields, input, depth + 1)) {
                  break;
                }
              }
              if (endtag != input.tag) {
                throw new InvalidProtocolBufferException(
                    "Protocol message end-group tag did not match expected tag.");
              }
              // The nested set is frozen before it is stored in the parent.
              subFields.mutable = false;
              ((UnknownFieldSet) unknownFields).addField(fieldNumber << 3 | 3, subFields);
              return true;
            }
          case 4:
            {
              // An end-group tag adds nothing and returns false, so the enclosing group loop
              // stops.
              return false;
            }
          case 5:
            input.checkLastTagWas(5);
            ((UnknownFieldSet) unknownFields).addField(fieldNumber << 3 | 5, stream.readFixed32());
            return true;
          default:
            {
              // Wire types 6 and 7 are rejected.
              throw InvalidProtocolBufferException.invalidWireType();
            }
        }
      } catch (Throwable thrown) {
        // Rethrows the original exception unchanged, checked ones included, without wrapping it.
        throw sneakyThrow(thrown);
      }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
