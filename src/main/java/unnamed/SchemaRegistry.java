/*
 * Caches one schema per message class in a concurrent map and builds it on the first request.
 * Building checks that the class is a supported message type, reads its message info, and picks a
 * schema from two bits of the info flags. Whether the class extends Message2 decides between the
 * lite handlers and the full ones.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();
    public final ConcurrentHashMap schemaCache = new ConcurrentHashMap<>();
    public final SchemaFactoryHolder schemaFactory = new SchemaFactoryHolder(2);

    public final SizeVisitor schemaFor(Class<?> cls) {
        ProtoChecks.checkNotNull(cls, "messageType");
        ConcurrentHashMap concurrentHashMap = this.schemaCache;
        SizeVisitor schema = (SizeVisitor) concurrentHashMap.get(cls);
        if (schema == null) {
            SchemaFactoryHolder factoryHolder = this.schemaFactory;
            // A class outside Message2 is rejected only when the generated-message class is known
            // and the class is not one of its subtypes; when that class is null, the check is
            // skipped.
            if (!Message2.class.isAssignableFrom(cls)) {
                Class generatedClass = SchemaUtil.generatedMessageClass;
                if (generatedClass != null && !generatedClass.isAssignableFrom(cls)) {
                    throw new IllegalArgumentException("Message classes must extend GeneratedMessageV3 or GeneratedMessageLite");
                }
            }
            MessageSchema info = ((MessageInfoFactory) factoryHolder.messageInfoFactory).messageInfoFor(cls);
            boolean isAssignableFrom = Message2.class.isAssignableFrom(cls);
            ProtoMessageBase defaultInstance = info.defaultInstance;
            SizeVisitor created;
            // Flag 2 marks a message set
            if ((info.flags & 2) == 2) {
                if (isAssignableFrom) {
                    created = new ExtensionAwareSchema(SchemaUtil.liteUnknownFieldSchema, ExtensionHandlers.liteHandler, defaultInstance);
                } else {
                    ExtensionSupport fullHandler = ExtensionHandlers.fullHandler;
                    // The full extension handler can be absent, and in that case no schema can be
                    // built for a non-Message2 message set.
                    if (fullHandler == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    created = new ExtensionAwareSchema(SchemaUtil.proto2UnknownFieldSchema, fullHandler, defaultInstance);
                }
            } else if (isAssignableFrom) {
                // Flag bit 1 decides whether an extension handler is passed; without that bit the
                // schema gets null for extensions.
                if ((info.flags & 1) == 1) {
                    created = MessageProtoSchema.newSchema(info, InstanceFactories.lite, ListFieldHandlers.lite, SchemaUtil.liteUnknownFieldSchema, ExtensionHandlers.liteHandler, MapFieldHandlers.lite);
                } else {
                    created = MessageProtoSchema.newSchema(info, InstanceFactories.lite, ListFieldHandlers.lite, SchemaUtil.liteUnknownFieldSchema, null, MapFieldHandlers.lite);
                }
            } else if ((info.flags & 1) == 1) {
                InstanceFactory instanceFactory = InstanceFactories.full;
                ListSchema listFieldHandler = ListFieldHandlers.full;
                UnknownFieldsUtil unknownFieldHandler = SchemaUtil.proto2UnknownFieldSchema;
                ExtensionSupport fullHandler = ExtensionHandlers.fullHandler;
                if (fullHandler == null) {
                    throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                }
                created = MessageProtoSchema.newSchema(info, instanceFactory, listFieldHandler, unknownFieldHandler, fullHandler, MapFieldHandlers.full);
            } else {
                // Non-Message2 classes without bit 1 use the proto3 unknown-field schema, while
                // every other full schema uses the proto2 one.
                created = MessageProtoSchema.newSchema(info, InstanceFactories.full, ListFieldHandlers.full, SchemaUtil.proto3UnknownFieldSchema, null, MapFieldHandlers.full);
            }
            // Two threads can both build a schema for the same class. putIfAbsent keeps the first
            // one stored and every caller gets that one, so the cache hands out a single instance
            // per class.
            SizeVisitor existing = (SizeVisitor) concurrentHashMap.putIfAbsent(cls, created);
            return existing != null ? existing : created;
        }
        return schema;
    }
}
