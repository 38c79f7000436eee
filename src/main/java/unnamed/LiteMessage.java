/*
 * Holds a message's unknown fields in a FieldMap and writes single field values in the protocol
 * buffers wire format. writeField is static and needs no instance: it writes a tag, then encodes
 * the value according to its field type. clearImmutable freezes nested messages and the map, then
 * flags the instance as immutable. equals and hashCode look only at the unknown fields.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class LiteMessage {
    public static final int INIT_FLAG;
    /**
     * This flag is set when clearImmutable finishes; an instance from the no-arg constructor
     * starts with it false.
     */
    public boolean immutable;
    public final FieldMap unknownFields = FieldMap.create();

    static {
        INIT_FLAG = 0;
        // Static setup builds one instance through the int constructor, which leaves that instance
        // immutable.
        new LiteMessage(0);
    }

    public LiteMessage() {
    }

    public LiteMessage(int i) {
        clearImmutable();
        // This second call returns at once, because the first call already set immutable.
        clearImmutable();
    }

    public static void writeField(CodedOutput codedOutput, FieldType fieldType, int i, Object obj) throws IOException {
        long jIntValue;
        // A group is wrapped in a start tag with wire type 3 and an end tag with wire type 4, both
        // using the same field number and with no length prefix.
        if (fieldType == FieldType.GROUP) {
            ProtoMessageBase protoMessageBase = (ProtoMessageBase) obj;
            codedOutput.writeTag(i, 3);
            protoMessageBase.writeTo(codedOutput);
            codedOutput.writeTag(i, 4);
            return;
        }
        codedOutput.writeTag(i, fieldType.wireType);
        // Every other type writes one tag with its wire type, then a value chosen by the type's
        // ordinal; an ordinal outside 0 to 17 writes only the tag.
        switch (fieldType.ordinal()) {
            case 0:
                // Doubles and floats are written as their raw IEEE bits, so NaN payloads are kept.
                codedOutput.writeFixed64(Double.doubleToRawLongBits((Double) obj));
                break;
            case 1:
                codedOutput.writeFixed32(Float.floatToRawIntBits(((Float) obj).floatValue()));
                break;
            case 2:
                jIntValue = ((Long) obj).longValue();
                codedOutput.writeUInt64(jIntValue);
                break;
            case 3:
                jIntValue = ((Long) obj).longValue();
                codedOutput.writeUInt64(jIntValue);
                break;
            case 4:
                codedOutput.writeInt32(((Integer) obj).intValue());
                break;
            case 5:
                codedOutput.writeFixed64(((Long) obj).longValue());
                break;
            case 6:
                codedOutput.writeFixed32(((Integer) obj).intValue());
                break;
            case 7:
                // A boolean takes a single byte: 1 for true and 0 for false.
                codedOutput.writeRawByte((byte) (((Boolean) obj).booleanValue() ? 1 : 0));
                break;
            case 8:
                // Text may arrive as either a ByteString or a String, and each goes through its
                // own writer.
                if (obj instanceof ByteString) {
                    codedOutput.writeByteString((ByteString) obj);
                    break;
                }
                codedOutput.writeString((String) obj);
                break;
            case 9:
                ((ProtoMessageBase) obj).writeTo(codedOutput);
                break;
            case 10:
                ProtoMessageBase protoMessageBase2 = (ProtoMessageBase) obj;
                // A length-delimited message is preceded by the size from computeSize and then
                // written as its body, whereas case 9 writes the body with no size.
                codedOutput.writeUInt32(((SizedMessage) protoMessageBase2).computeSize(null));
                protoMessageBase2.writeTo(codedOutput);
                break;
            case 11:
                if (obj instanceof ByteString) {
                    codedOutput.writeByteString((ByteString) obj);
                    break;
                }
                // A raw byte array is written as its length followed by its bytes; for example,
                // three bytes write 3 followed by those three bytes.
                byte[] bArr = (byte[]) obj;
                int length = bArr.length;
                codedOutput.writeUInt32(length);
                codedOutput.writeRawBytes(bArr, 0, length);
                break;
            case 12:
                codedOutput.writeUInt32(((Integer) obj).intValue());
                break;
            case 13:
                codedOutput.writeInt32(((Integer) obj).intValue());
                break;
            case 14:
                codedOutput.writeFixed32(((Integer) obj).intValue());
                break;
            case 15:
                codedOutput.writeFixed64(((Long) obj).longValue());
                break;
            case 16:
                int iIntValue = ((Integer) obj).intValue();
                // Zigzag encoding maps signed values to unsigned ones so small negatives stay
                // short: 0 gives 0, -1 gives 1, 1 gives 2 and -2 gives 3.
                codedOutput.writeUInt32((iIntValue >> 31) ^ (iIntValue << 1));
                break;
            case 17:
                long jLongValue = ((Long) obj).longValue();
                // The 64-bit form uses a shift of 63 and gives the same mapping.
                codedOutput.writeUInt64((jLongValue >> 63) ^ (jLongValue << 1));
                break;
        }
    }

    public final void clearImmutable() {
        // A message that is already frozen returns at once, so repeated calls do nothing.
        if (this.immutable) {
            return;
        }
        FieldMap fieldMap = this.unknownFields;
        int size = fieldMap.entries.size();
        for (int i = 0; i < size; i++) {
            Map.Entry entry = fieldMap.getEntry(i);
            // Nested message values in the array part are frozen through their schema and then
            // marked immutable.
            if (entry.getValue() instanceof SizedMessage) {
                SizedMessage sizedMessage = (SizedMessage) entry.getValue();
                SchemaRegistry.INSTANCE.schemaFor(sizedMessage.getClass()).makeImmutable(sizedMessage);
                sizedMessage.markImmutable();
            }
        }
        if (!fieldMap.immutable) {
            // Any stored entry fails the key type check.
            if (fieldMap.entries.size() > 0) {
                // A null key makes getClass throw NullPointerException before the
                // ClassCastException is reached.
                fieldMap.getEntry(0).getKey().getClass();
                throw new ClassCastException();
            }
            Iterator iterator = fieldMap.overflowEntries().iterator();
            if (iterator.hasNext()) {
                ((Map.Entry) iterator.next()).getKey().getClass();
                throw new ClassCastException();
            }
        }
        if (!fieldMap.immutable) {
            // Overflow maps are wrapped read-only, and empty ones are replaced by the shared empty
            // map.
            fieldMap.overflowMap = fieldMap.overflowMap.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(fieldMap.overflowMap);
            fieldMap.descendingOverflowMap = fieldMap.descendingOverflowMap.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(fieldMap.descendingOverflowMap);
            fieldMap.immutable = true;
        }
        this.immutable = true;
    }

    @Override // java.lang.Object
    public final Object clone() {
        // The copy is built with the no-arg constructor, so it starts mutable with its own
        // FieldMap from FieldMap.create.
        LiteMessage liteMessage = new LiteMessage();
        FieldMap fieldMap = this.unknownFields;
        // Only an empty map can be cloned; any entry ends in an exception.
        if (fieldMap.entries.size() <= 0) {
            Iterator iterator = fieldMap.overflowEntries().iterator();
            if (!iterator.hasNext()) {
                return liteMessage;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getKey() == null) {
                entry.getValue();
                // Throwing null raises a NullPointerException when the key is null.
                throw null;
            }
            throw new ClassCastException();
        }
        Map.Entry entry2 = fieldMap.getEntry(0);
        if (entry2.getKey() == null) {
            entry2.getValue();
            throw null;
        }
        throw new ClassCastException();
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LiteMessage)) {
            return false;
        }
        // Equality ignores the immutable flag, so a frozen message and an unfrozen one with equal
        // maps are equal and share a hash.
        return this.unknownFields.equals(((LiteMessage) obj).unknownFields);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.unknownFields.hashCode() + 0;
    }
}
