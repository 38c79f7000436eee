package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The schema of a generated lite message, built from its message info: the info string gives each
 * field's number, type and presence bit, and the objects name the Java fields that hold them (see
 * newSchema). Messages are read from CodedInput, written to CodedOutput, sized, compared, hashed,
 * merged and frozen field by field; fields the schema does not know go to the unknown fields.
 *
 * Field types as the info string numbers them: 0-17 singular (double, float, int64, uint64, int32,
 * fixed64, fixed32, bool, string, message, bytes, uint32, enum, sfixed32, sfixed64, sint32, sint64,
 * group), 18-34 repeated, 35-48 packed repeated, 49 repeated group, 50 map, 51-68 oneof members.
 */
public final class MessageProtoSchema implements SizeVisitor {
    public final Message2 defaultInstance;
    public final FieldInfo[] fields;
    public final InstanceFactory instanceFactory;
    public final ListSchema listFieldHandler;
    public final UnknownFieldsUtil unknownFieldSchema;
    public final ExtensionSupport extensionHandler;
    public final MapFieldHandlers mapFieldHandler;

    /** One field of the message: where it is held and how it goes on the wire. */
    public static final class FieldInfo {
        public int number;
        public int type;
        public Field field;
        public Field caseField;
        public Field presenceField;
        public int presenceMask;
        public MapEntrySchema mapEntry;
        public Class<?> messageClass;
    }

    public MessageProtoSchema(Message2 defaultInstance, FieldInfo[] fields, InstanceFactory instanceFactory, ListSchema listFieldHandler,
            UnknownFieldsUtil unknownFieldSchema, ExtensionSupport extensionHandler, MapFieldHandlers mapFieldHandler) {
        this.defaultInstance = defaultInstance;
        this.fields = fields;
        this.instanceFactory = instanceFactory;
        this.listFieldHandler = listFieldHandler;
        this.unknownFieldSchema = unknownFieldSchema;
        this.extensionHandler = extensionHandler;
        this.mapFieldHandler = mapFieldHandler;
    }

    public static MessageProtoSchema newSchema(MessageSchema info, InstanceFactory instanceFactory, ListSchema listFieldHandler,
            UnknownFieldsUtil unknownFieldSchema, ExtensionSupport extensionHandler, MapFieldHandlers mapFieldHandler) {
        Message2 defaultInstance = (Message2) info.defaultInstance;
        Class<?> cls = defaultInstance.getClass();
        String s = info.info;
        Object[] objects = info.objects;
        int[] pos = {0};
        decode(s, pos); // flags, already in info.flags
        int fieldCount = decode(s, pos);
        int oneofCount = 0;
        int objectsPosition = 0;
        if (fieldCount > 0) {
            oneofCount = decode(s, pos);
            int hasBitsCount = decode(s, pos);
            for (int i = 0; i < 6; i++) {
                // minimum and maximum field number, entries, map, repeated and check-initialized counts
                decode(s, pos);
            }
            objectsPosition = oneofCount * 2 + hasBitsCount;
        }
        boolean proto2 = info.getSyntax() == 1;
        FieldInfo[] fields = new FieldInfo[fieldCount];
        for (int i = 0; i < fieldCount; i++) {
            FieldInfo f = new FieldInfo();
            f.number = decode(s, pos);
            int typeWithExtraBits = decode(s, pos);
            f.type = typeWithExtraBits & 0xFF;
            if (f.type >= 51) {
                int oneofIndex = decode(s, pos);
                f.field = field(cls, (String) objects[oneofIndex * 2]);
                f.caseField = field(cls, (String) objects[oneofIndex * 2 + 1]);
                int memberType = f.type - 51;
                if (memberType == 9 || memberType == 17) {
                    f.messageClass = (Class<?>) objects[objectsPosition++];
                } else if (memberType == 12 && (proto2 || (typeWithExtraBits & 0x800) != 0)) {
                    objectsPosition++;
                }
            } else {
                f.field = field(cls, (String) objects[objectsPosition++]);
                if (f.type == 27 || f.type == 49) {
                    f.messageClass = (Class<?>) objects[objectsPosition++];
                } else if (f.type == 12 || f.type == 30 || f.type == 44) {
                    if (proto2 || (typeWithExtraBits & 0x800) != 0) {
                        objectsPosition++;
                    }
                } else if (f.type == 50) {
                    f.mapEntry = (MapEntrySchema) objects[objectsPosition++];
                    if ((typeWithExtraBits & 0x800) != 0) {
                        objectsPosition++;
                    }
                }
                if (f.type <= 17 && (proto2 || (typeWithExtraBits & 0x1000) != 0)) {
                    int hasBitsIndex = decode(s, pos);
                    f.presenceField = field(cls, (String) objects[oneofCount * 2 + hasBitsIndex / 32]);
                    f.presenceMask = 1 << (hasBitsIndex % 32);
                }
            }
            fields[i] = f;
        }
        return new MessageProtoSchema(defaultInstance, fields, instanceFactory, listFieldHandler, unknownFieldSchema, extensionHandler, mapFieldHandler);
    }

    /** One number of the info string: chars at or above 0xD800 carry 13 bits each, lowest first. */
    private static int decode(String s, int[] pos) {
        int c = s.charAt(pos[0]++);
        if (c < 0xD800) {
            return c;
        }
        int result = c & 0x1FFF;
        int shift = 13;
        while ((c = s.charAt(pos[0]++)) >= 0xD800) {
            result |= (c & 0x1FFF) << shift;
            shift += 13;
        }
        return result | (c << shift);
    }

    private static Field field(Class<?> cls, String name) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new RuntimeException("Field " + name + " for " + cls.getName() + " not found.", e);
        }
    }

    private static Object get(Field f, Object message) {
        try {
            return f.get(message);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object message, Object value) {
        try {
            f.set(message, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int scalarType(FieldInfo f) {
        if (f.type >= 51) {
            return f.type - 51;
        }
        if (f.type >= 35 && f.type <= 48) {
            return f.type - 35;
        }
        if (f.type >= 18 && f.type <= 34) {
            return f.type - 18;
        }
        return f.type == 49 ? 17 : f.type;
    }

    /** Lists and maps, which are compared whole, present or empty. */
    private static boolean isRepeated(FieldInfo f) {
        return f.type >= 18 && f.type <= 50;
    }

    private boolean isPresent(FieldInfo f, Object message) {
        if (f.type >= 51) {
            return ((Integer) get(f.caseField, message)) == f.number;
        }
        if (f.presenceField != null) {
            return (((Integer) get(f.presenceField, message)) & f.presenceMask) != 0;
        }
        Object value = get(f.field, message);
        switch (f.type) {
            case 0: return Double.doubleToRawLongBits((Double) value) != 0;
            case 1: return Float.floatToRawIntBits((Float) value) != 0;
            case 2: case 3: case 5: case 14: case 16: return (Long) value != 0;
            case 4: case 6: case 11: case 12: case 13: case 15: return (Integer) value != 0;
            case 7: return (Boolean) value;
            case 8: return !((String) value).isEmpty();
            case 10: return ((ByteString) value).size() != 0;
            default: return value != null;
        }
    }

    private void setPresent(FieldInfo f, Object message) {
        if (f.type >= 51) {
            set(f.caseField, message, f.number);
        } else if (f.presenceField != null) {
            set(f.presenceField, message, ((Integer) get(f.presenceField, message)) | f.presenceMask);
        }
    }

    // ---- writing

    @Override
    public void writeTo(Object message, CodedOutput output) {
        try {
            for (FieldInfo f : this.fields) {
                if (f.type == 50) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) get(f.field, message)).entrySet()) {
                        output.writeTag(f.number, 2);
                        byte[] entryBytes = entryBytes(f.mapEntry, entry.getKey(), entry.getValue());
                        output.writeUInt32(entryBytes.length);
                        output.writeRawBytes(entryBytes, 0, entryBytes.length);
                    }
                } else if (f.type >= 18 && f.type <= 49) {
                    List<?> list = (List<?>) get(f.field, message);
                    int type = scalarType(f);
                    if (f.type >= 35 && f.type <= 48 && !list.isEmpty()) {
                        ByteArrayOutputStream packed = new ByteArrayOutputStream();
                        CodedOutput packedOutput = new CodedOutput(packed, 256);
                        for (Object value : list) {
                            writeValue(packedOutput, type, value);
                        }
                        packedOutput.flush();
                        output.writeTag(f.number, 2);
                        output.writeUInt32(packed.size());
                        output.writeRawBytes(packed.toByteArray(), 0, packed.size());
                    } else {
                        for (Object value : list) {
                            writeField(output, f.number, type, value);
                        }
                    }
                } else if (isPresent(f, message)) {
                    writeField(output, f.number, scalarType(f), get(f.field, message));
                }
            }
            UnknownFieldSet unknown = ((Message2) message).unknownFields;
            writeUnknown(output, unknown);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void writeUnknown(CodedOutput output, UnknownFieldSet unknown) throws IOException {
        for (int i = 0; i < unknown.count; i++) {
            int tag = unknown.tags[i];
            Object value = unknown.objects[i];
            output.writeUInt32(tag);
            switch (tag & 7) {
                case 0: output.writeUInt64((Long) value); break;
                case 1: output.writeFixed64((Long) value); break;
                case 2: output.writeByteString((ByteString) value); break;
                case 3:
                    writeUnknown(output, (UnknownFieldSet) value);
                    output.writeUInt32((tag & ~7) | 4);
                    break;
                case 5: output.writeFixed32((Integer) value); break;
                default: break;
            }
        }
    }

    private static byte[] entryBytes(MapEntrySchema entry, Object key, Object value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutput output = new CodedOutput(bytes, 256);
        writeField(output, 1, typeOf(entry.keyType), key);
        writeField(output, 2, typeOf(entry.valueType), value);
        output.flush();
        return bytes.toByteArray();
    }

    /** The info-string number of a map entry's key or value type. */
    private static int typeOf(FieldType type) {
        switch (type) {
            case DOUBLE: return 0;
            case FLOAT: return 1;
            case INT64: return 2;
            case UINT64: return 3;
            case INT32: return 4;
            case FIXED64: return 5;
            case FIXED32: return 6;
            case BOOL: return 7;
            case STRING: return 8;
            case MESSAGE: return 9;
            case BYTES: return 10;
            case UINT32: return 11;
            case ENUM: return 12;
            case SFIXED32: return 13;
            case SFIXED64: return 14;
            case SINT32: return 15;
            case SINT64: return 16;
            default: return 17;
        }
    }

    private static int wireType(int type) {
        switch (type) {
            case 0: case 5: case 14: return 1;
            case 1: case 6: case 13: return 5;
            case 8: case 9: case 10: return 2;
            case 17: return 3;
            default: return 0;
        }
    }

    private static void writeField(CodedOutput output, int number, int type, Object value) throws IOException {
        if (type == 17) {
            output.writeTag(number, 3);
            ((Message2) value).writeTo(output);
            output.writeTag(number, 4);
            return;
        }
        output.writeTag(number, wireType(type));
        writeValue(output, type, value);
    }

    private static void writeValue(CodedOutput output, int type, Object value) throws IOException {
        switch (type) {
            case 0: output.writeFixed64(Double.doubleToRawLongBits((Double) value)); break;
            case 1: output.writeFixed32(Float.floatToRawIntBits((Float) value)); break;
            case 2: case 3: output.writeUInt64((Long) value); break;
            case 4: case 12: output.writeInt32((Integer) value); break;
            case 5: case 14: output.writeFixed64((Long) value); break;
            case 6: case 13: output.writeFixed32((Integer) value); break;
            case 7: output.writeRawByte((byte) ((Boolean) value ? 1 : 0)); break;
            case 8:
                if (value instanceof ByteString) {
                    output.writeByteString((ByteString) value);
                } else {
                    output.writeString((String) value);
                }
                break;
            case 9:
                Message2 message = (Message2) value;
                output.writeUInt32(message.computeSize(null));
                message.writeTo(output);
                break;
            case 10: output.writeByteString((ByteString) value); break;
            case 11: output.writeUInt32((Integer) value); break;
            case 15: { int v = (Integer) value; output.writeUInt32((v << 1) ^ (v >> 31)); break; }
            case 16: { long v = (Long) value; output.writeUInt64((v << 1) ^ (v >> 63)); break; }
            default: break;
        }
    }

    @Override
    public int computeSize(Message2 message) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutput output = new CodedOutput(bytes, 4096);
        writeTo(message, output);
        try {
            output.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bytes.size();
    }

    // ---- reading

    @Override
    public void readFrom(Object message, CodedInput input, ExtensionRegistry extensionRegistry) {
        try {
            InputReader reader = new InputReader(input);
            while (reader.readTag() != Integer.MAX_VALUE) {
                int tag = reader.tag;
                FieldInfo f = fieldFor(tag >>> 3);
                if (f == null || !readField(message, f, tag & 7, input)) {
                    if (!UnknownFieldsUtil.parseUnknownField(0, reader, UnknownFieldsUtil.getUnknownFields(message))) {
                        return;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
    }

    private FieldInfo fieldFor(int number) {
        for (FieldInfo f : this.fields) {
            if (f.number == number) {
                return f;
            }
        }
        return null;
    }

    /** Reads one value of f; false when the wire type does not fit the field. */
    private boolean readField(Object message, FieldInfo f, int wire, CodedInput input) throws InvalidProtocolBufferException {
        int type = scalarType(f);
        if (f.type == 50) {
            if (wire != 2) {
                return false;
            }
            CodedInput entry = sub(input);
            Object key = defaultValue(typeOf(f.mapEntry.keyType), null);
            Object value = f.mapEntry.defaultValue;
            int tag;
            while ((tag = entry.readTag()) != 0) {
                if ((tag >>> 3) == 1) {
                    key = readValue(entry, typeOf(f.mapEntry.keyType), null);
                } else if ((tag >>> 3) == 2) {
                    value = readValue(entry, typeOf(f.mapEntry.valueType), f.mapEntry.defaultValue);
                } else {
                    skip(entry, tag & 7);
                }
            }
            FrozenMap map = (FrozenMap) get(f.field, message);
            if (!map.mutable) {
                map = map.mutableCopy();
                set(f.field, message, map);
            }
            map.put(key, value);
            return true;
        }
        if (f.type >= 18 && f.type <= 49) {
            List list = mutableList(message, f);
            if (wire == 2 && type != 8 && type != 9 && type != 10) {
                CodedInput packed = sub(input);
                while (!packed.isAtEnd()) {
                    list.add(readValue(packed, type, null));
                }
                return true;
            }
            if (wire != wireType(type)) {
                return false;
            }
            list.add(readValue(input, type, elementDefault(f)));
            return true;
        }
        if (wire != wireType(type)) {
            return false;
        }
        Object existing = isPresent(f, message) ? get(f.field, message) : null;
        Object value = readValue(input, type, existing instanceof Message2 ? existing : (type == 9 || type == 17 ? fieldDefault(f) : null));
        if (existing instanceof Message2 && value instanceof Message2) {
            Message2 merged = ((Message2) existing).newMutableInstance();
            SchemaRegistry.INSTANCE.schemaFor(merged.getClass()).mergeFrom(merged, existing);
            SchemaRegistry.INSTANCE.schemaFor(merged.getClass()).mergeFrom(merged, value);
            value = merged;
        }
        set(f.field, message, value);
        setPresent(f, message);
        return true;
    }

    private List mutableList(Object message, FieldInfo f) {
        List list = (List) get(f.field, message);
        if (list instanceof MutableListBase && !((MutableListBase) list).isMutable) {
            list = ((ProtoList) list).mutableCopyWithCapacity(list.isEmpty() ? 10 : list.size() * 2);
            set(f.field, message, list);
        }
        return list;
    }

    private Message2 fieldDefault(FieldInfo f) {
        Class<?> type = f.messageClass != null ? f.messageClass : f.field.getType();
        if (Message2.class.isAssignableFrom(type)) {
            return Message2.getDefaultInstance(type);
        }
        return null;
    }

    private Message2 elementDefault(FieldInfo f) {
        if (f.messageClass != null) {
            return Message2.getDefaultInstance(f.messageClass);
        }
        java.lang.reflect.Type generic = f.field.getGenericType();
        if (generic instanceof java.lang.reflect.ParameterizedType) {
            java.lang.reflect.Type arg = ((java.lang.reflect.ParameterizedType) generic).getActualTypeArguments()[0];
            if (arg instanceof Class && Message2.class.isAssignableFrom((Class<?>) arg)) {
                return Message2.getDefaultInstance((Class<?>) arg);
            }
        }
        return null;
    }

    private static CodedInput sub(CodedInput input) throws InvalidProtocolBufferException {
        byte[] bytes = input.readBytes().toByteArray();
        return new CodedInput(bytes, 0, bytes.length);
    }

    private static void skip(CodedInput input, int wire) throws InvalidProtocolBufferException {
        switch (wire) {
            case 0: input.readVarint64(); break;
            case 1: input.readFixed64(); break;
            case 2: input.readBytes(); break;
            case 5: input.readFixed32(); break;
            default: throw InvalidProtocolBufferException.invalidWireType();
        }
    }

    private static Object defaultValue(int type, Message2 messageDefault) {
        switch (type) {
            case 0: return 0.0d;
            case 1: return 0.0f;
            case 2: case 3: case 5: case 14: case 16: return 0L;
            case 7: return false;
            case 8: return "";
            case 9: case 17: return messageDefault;
            case 10: return ByteString.d;
            default: return 0;
        }
    }

    /** One value; a message is read into a fresh instance of messageDefault's type. */
    private static Object readValue(CodedInput input, int type, Object messageDefault) throws InvalidProtocolBufferException {
        switch (type) {
            case 0: return Double.longBitsToDouble(input.readFixed64());
            case 1: return Float.intBitsToFloat(input.readFixed32());
            case 2: case 3: return input.readVarint64();
            case 4: case 11: case 12: return (int) input.readVarint64();
            case 5: case 14: return input.readFixed64();
            case 6: case 13: return input.readFixed32();
            case 7: return input.readVarint64() != 0;
            case 8: return input.readBytes().toStringUtf8();
            case 9: {
                byte[] bytes = input.readBytes().toByteArray();
                Message2 message = ((Message2) messageDefault).newMutableInstance();
                SizeVisitor schema = SchemaRegistry.INSTANCE.schemaFor(message.getClass());
                schema.readFrom(message, new CodedInput(bytes, 0, bytes.length), null);
                schema.makeImmutable(message);
                message.makeImmutable();
                return message;
            }
            case 10: return input.readBytes();
            case 17: {
                Message2 message = ((Message2) messageDefault).newMutableInstance();
                SizeVisitor schema = SchemaRegistry.INSTANCE.schemaFor(message.getClass());
                schema.readFrom(message, input, null);
                schema.makeImmutable(message);
                message.makeImmutable();
                return message;
            }
            case 15: { int v = (int) input.readVarint64(); return (v >>> 1) ^ -(v & 1); }
            case 16: { long v = input.readVarint64(); return (v >>> 1) ^ -(v & 1); }
            default: throw InvalidProtocolBufferException.invalidWireType();
        }
    }

    // ---- the rest

    @Override
    public boolean isEqual(Message2 message, Message2 other) {
        for (FieldInfo f : this.fields) {
            boolean present = isRepeated(f) || isPresent(f, message);
            if (present != (isRepeated(f) || isPresent(f, other))) {
                return false;
            }
            if (present && !Objects.equals(get(f.field, message), get(f.field, other))) {
                return false;
            }
        }
        return computeUnknown(message).equals(computeUnknown(other));
    }

    @Override
    public int hashOf(Message2 message) {
        int hash = 0;
        for (FieldInfo f : this.fields) {
            if (isRepeated(f) || isPresent(f, message)) {
                hash = hash * 53 + Objects.hashCode(get(f.field, message));
            }
        }
        return hash * 53 + computeUnknown(message).hashCode();
    }

    /** The unknown fields as their written bytes, to compare and hash them. */
    private static String computeUnknown(Message2 message) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutput output = new CodedOutput(bytes, 256);
        try {
            writeUnknown(output, message.unknownFields);
            output.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    @Override
    public boolean isInitialized(Object message) {
        return true;
    }

    @Override
    public void makeImmutable(Object message) {
        for (FieldInfo f : this.fields) {
            Object value = get(f.field, message);
            if (value instanceof MutableListBase) {
                ((MutableListBase) value).isMutable = false;
            } else if (value instanceof FrozenMap) {
                ((FrozenMap) value).mutable = false;
            }
        }
        UnknownFieldSet unknown = ((Message2) message).unknownFields;
        if (unknown.mutable) {
            unknown.mutable = false;
        }
    }

    @Override
    public void mergeFrom(Object message, Object other) {
        for (FieldInfo f : this.fields) {
            if (f.type == 50) {
                set(f.field, message, this.mapFieldHandler.mergeFrom(get(f.field, message), get(f.field, other)));
            } else if (f.type >= 18 && f.type <= 49) {
                List source = (List) get(f.field, other);
                if (!source.isEmpty()) {
                    mutableList(message, f).addAll(source);
                }
            } else if (isPresent(f, other)) {
                Object value = get(f.field, other);
                if (value instanceof Message2 && isPresent(f, message) && f.type < 51) {
                    Message2 merged = ((Message2) value).newMutableInstance();
                    mergeFrom(merged, get(f.field, message), value);
                    value = merged;
                }
                set(f.field, message, value);
                setPresent(f, message);
            }
        }
        SchemaUtil.mergeUnknownFields(this.unknownFieldSchema, message, other);
    }

    private static void mergeFrom(Message2 target, Object first, Object second) {
        SizeVisitor schema = SchemaRegistry.INSTANCE.schemaFor(target.getClass());
        schema.mergeFrom(target, first);
        schema.mergeFrom(target, second);
    }

    @Override
    public Message2 newInstance() {
        return this.instanceFactory.newInstance(this.defaultInstance);
    }
}
