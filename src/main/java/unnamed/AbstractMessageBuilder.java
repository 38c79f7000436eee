/*
 * Builds messages by editing a mutable instance made from an immutable default. buildPartial
 * freezes that same object in place through its schema and returns it, later calls return it
 * unchanged, and build also rejects an uninitialized result. Because a frozen instance can be
 * shared, copyOnWrite must run before each edit to replace it with a fresh mutable copy merged
 * from it.
 */
package unnamed;

public abstract class AbstractMessageBuilder implements MessageOrBuilder, Cloneable {
    public final Message2 defaultInstance;
    public Message2 instance;

    public AbstractMessageBuilder(Message2 message2) {
        this.defaultInstance = message2;
        if (message2.isMutable()) {
            throw new IllegalArgumentException("Default instance must be immutable.");
        }
        this.instance = message2.newMutableInstance();
    }

    public static void mergeFrom(Object obj, Object obj2) {
        SchemaRegistry schemaRegistry = SchemaRegistry.INSTANCE;
        schemaRegistry.getClass();
        schemaRegistry.schemaFor(obj.getClass()).mergeFrom(obj, obj2);
    }

    public final Message2 build() {
        Message2 buildPartial = buildPartial();
        // The getClass call throws a NullPointerException here if buildPartial returned null.
        buildPartial.getClass();
        if (Message2.isInitialized(buildPartial, true)) {
            return buildPartial;
        }
        throw new UninitializedException();
    }

    public final Message2 buildPartial() {
        if (!this.instance.isMutable()) {
            return this.instance;
        }
        Message2 message2 = this.instance;
        message2.getClass();
        SchemaRegistry schemaRegistry = SchemaRegistry.INSTANCE;
        schemaRegistry.getClass();
        schemaRegistry.schemaFor(message2.getClass()).makeImmutable(message2);
        message2.makeImmutable();
        return this.instance;
    }

    public final AbstractMessageBuilder copy() {
        AbstractMessageBuilder abstractMessageBuilder = this.defaultInstance.createBuilder();
        // The copy shares the frozen instance, so both builders clone it in copyOnWrite before
        // editing.
        abstractMessageBuilder.instance = buildPartial();
        return abstractMessageBuilder;
    }

    public final void copyOnWrite() {
        if (this.instance.isMutable()) {
            return;
        }
        Message2 p = this.defaultInstance.newMutableInstance();
        mergeFrom(p, this.instance);
        this.instance = p;
    }
}
